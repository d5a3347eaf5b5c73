/*
 * Orders countries alphabetically by name with case-sensitive String.compareTo, so both names must
 * be non-null.
 */
package com.mivilia.account.accountUtility;

import java.util.Comparator;

public class ClsCountryComparator implements Comparator<ClsCountry> {
    @Override
    public int compare(ClsCountry clsCountry1, ClsCountry clsCountry2) {
        return clsCountry1.getStrCountry().compareTo(clsCountry2.getStrCountry());
    }
}
