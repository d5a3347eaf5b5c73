/*
 * Shows a dialog with two NumberPickers whose ranges, start values and title come from a Builder
 * when the dialog is constructed. The month wheel stores 0-based month indexes but displays short
 * month names. Changed, OK and cancel handlers read the listeners from the Builder each time they
 * fire, so a listener set on the Builder after build still takes effect, while ranges and start
 * values do not. Ranges must be valid before build is called.
 */
package com.pribeno.monthyearpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.pribeno.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Dialog with a month wheel and a year wheel. OK hands the chosen month (0-based) and year to the
 * OnDateSetListener; every turn of a wheel is reported to its changed listener. Built through
 * Builder.
 */
public class MonthPickerDialog extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private MonthPickerDialog(final Builder builder) {
        super(builder.context);
        setTitle(builder.strTitle);
        setContentView(R.layout.month_picker_dialog);

        final NumberPicker monthPicker = findViewById(R.id.month);
        final NumberPicker yearPicker = findViewById(R.id.year);

        monthPicker.setMinValue(builder.intMinMonth);
        monthPicker.setMaxValue(builder.intMaxMonth);
        // The displayed names are cut to exactly the wheel's range, which NumberPicker requires.
        // For example, min 3 and max 5 take indexes 3 to 5, the names for April to June, while the
        // values stay 3 to 5.
        monthPicker.setDisplayedValues(Arrays.copyOfRange(new DateFormatSymbols().getShortMonths(),
                builder.intMinMonth, builder.intMaxMonth + 1));
        // The start month should lie within intMinMonth and intMaxMonth, since the value is a
        // month index rather than a position in the shown names.
        monthPicker.setValue(builder.intActivatedMonth);

        yearPicker.setMinValue(builder.intMinYear);
        yearPicker.setMaxValue(builder.intMaxYear);
        // Unless setMinYear or setMaxYear widened the range, min and max both equal the starting
        // year, so this wheel cannot move.
        yearPicker.setValue(builder.intActivatedYear);

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changed listeners are optional and fire on each step of a wheel, before OK, so
                // they may see values the user later abandons.
                if (builder.onMonthChangedListener != null) {
                    builder.onMonthChangedListener.onMonthChanged(newVal);
                }
            }
        });
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (builder.onYearChangedListener != null) {
                    builder.onYearChangedListener.onYearChanged(newVal);
                }
            }
        });

        findViewById(R.id.ok_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onDateSetListener != null) {
                    // The wheels are read at the moment OK is pressed, so the month is the 0-based
                    // index, for example 2 for March, not a position in the displayed names.
                    builder.onDateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                }
                // Dismisses only after the listener has run; cancel dismisses without calling any
                // listener.
                dismiss();
            }
        });
        findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Starts on the given year and month (0-based), with all twelve months and only that year
     * selectable until the setters say otherwise.
     */
    public static class Builder {

        private Context context;
        private OnDateSetListener onDateSetListener;
        private OnMonthChangedListener onMonthChangedListener;
        private OnYearChangedListener onYearChangedListener;
        private String strTitle = "";
        /**
         * The default range covers all twelve months, index 0 for January to 11 for December.
         */
        private int intMinMonth = 0, intMaxMonth = 11;
        private int intMinYear, intMaxYear;
        private int intActivatedMonth, intActivatedYear;

        public Builder(Context context, OnDateSetListener onDateSetListener, int year, int month) {
            this.context = context;
            this.onDateSetListener = onDateSetListener;
            this.intActivatedYear = year;
            this.intActivatedMonth = month;
            this.intMinYear = year;
            this.intMaxYear = year;
        }

        public Builder setMinMonth(int intMinMonth) {
            this.intMinMonth = intMinMonth;
            return this;
        }

        public Builder setMaxMonth(int intMaxMonth) {
            this.intMaxMonth = intMaxMonth;
            return this;
        }

        /**
         * Sets both ends at once; both must be 0 to 11 with min not above max, or the name slice
         * above fails.
         */
        public Builder setMonthRange(int intMinMonth, int intMaxMonth) {
            this.intMinMonth = intMinMonth;
            this.intMaxMonth = intMaxMonth;
            return this;
        }

        public Builder setMinYear(int intMinYear) {
            this.intMinYear = intMinYear;
            return this;
        }

        public Builder setMaxYear(int intMaxYear) {
            this.intMaxYear = intMaxYear;
            return this;
        }

        public Builder setActivatedMonth(int intActivatedMonth) {
            this.intActivatedMonth = intActivatedMonth;
            return this;
        }

        public Builder setActivatedYear(int intActivatedYear) {
            this.intActivatedYear = intActivatedYear;
            return this;
        }

        public Builder setTitle(String strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener onMonthChangedListener) {
            this.onMonthChangedListener = onMonthChangedListener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener onYearChangedListener) {
            this.onYearChangedListener = onYearChangedListener;
            return this;
        }

        /**
         * Every call builds a new dialog that keeps a reference to this Builder, so reusing the
         * Builder also changes the listeners of dialogs already built.
         */
        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
