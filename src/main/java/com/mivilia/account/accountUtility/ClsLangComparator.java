/*
 * Sorts languages alphabetically by name with case-sensitive String.compareTo, so both names must
 * be non-null.
 */
package com.mivilia.account.accountUtility;

import java.util.Comparator;

public class ClsLangComparator implements Comparator<ClsLanguage> {

    @Override
    public int compare(ClsLanguage clsLanguage1, ClsLanguage clsLanguage2) {
        return clsLanguage1.getStrLanguageName().compareTo(clsLanguage2.getStrLanguageName());
    }
}
