/*
 * Lets the user pick a search sort order and a date range in two spinners, prefilled from the
 * order and date passed to newInstance. onCreateDialog maps the stored date to a spinner position
 * with getDateFilterIndex and the order string with indexOfValue. On dismissal the hosting
 * activity, if it implements SearchFilterListener, is told, and it reads the choice through
 * getSelectedOrderBy and getSelectedDate, which turn spinner positions back into values.
 */
package com.solreto.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mediakey.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SearchFilterDialog extends androidx.fragment.app.DialogFragment {

    public interface SearchFilterListener {
        void onFilterDismissed(androidx.fragment.app.DialogFragment dialog);
    }

    private Spinner orderBySpinner;
    private Spinner dateSpinner;
    /**
     * Positions must line up with R.array.search_filter_order_by_values, since getSelectedOrderBy
     * indexes this array by spinner position.
     */
    private String[] orderByValues = { "magazine_downloads", "publication_name", "published_at" };
    private Date date;
    private String orderBy;

    // Maps the age of the date to the spinner entries: none, year, month, week
    private int getDateFilterIndex(Date date) {
        Calendar calendar = Calendar.getInstance();

        if (date == null)
            return 0;

        // A date 30 days old gives 30 and index 2; a future date gives a negative count and index
        // 3.
        long ageMillis = calendar.getTimeInMillis() - date.getTime();
        long diffDays = TimeUnit.MILLISECONDS.toDays(ageMillis);

        // These thresholds fit getSelectedDate: a year back is about 365 days and maps to 1, a
        // month back is 28 to 31 days and maps to 2, a week back is 7 days and maps to 3.
        if (diffDays > 300)
            return 1;
        else if (diffDays > 20)
            return 2;

        return 3;
    }

    private static int indexOfValue(String[] values, String value) {
        // A null order selects the first value, magazine_downloads.
        if (value == null)
            return 0;

        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i]))
                return i;
        }

        return -1;
    }

    public static SearchFilterDialog newInstance(String orderBy, Date date) {
        SearchFilterDialog dialog = new SearchFilterDialog();

        Bundle args = new Bundle();
        args.putString("ORDER_BY", orderBy);
        args.putSerializable("DATE", date);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Rebuilds a date relative to now rather than returning the stored one, so position 2 means
     * one calendar month before this call; position 0 or any other position gives no date filter.
     */
    public Date getSelectedDate() {
        int index = dateSpinner.getSelectedItemPosition();
        Calendar calendar = Calendar.getInstance();

        switch (index) {
            case 1:
                calendar.add(Calendar.YEAR, -1);
                return new Date(calendar.getTimeInMillis());

            case 2:
                calendar.add(Calendar.MONTH, -1);
                return new Date(calendar.getTimeInMillis());

            case 3:
                calendar.add(Calendar.DATE, -7);
                return new Date(calendar.getTimeInMillis());

            default:
                return null;
        }
    }

    /**
     * Reads the live spinner, so it is only valid after onCreateDialog has built the views.
     */
    public String getSelectedOrderBy() {
        int index = orderBySpinner.getSelectedItemPosition();
        return orderByValues[index];
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        androidx.fragment.app.FragmentActivity attachedActivity = getActivity();

        // The activity, not a parent fragment, receives the callback; other hosts get nothing.
        if (attachedActivity instanceof SearchFilterListener)
            ((SearchFilterListener) attachedActivity).onFilterDismissed(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_search_filter, null, false);

        orderBy = getArguments().getString("ORDER_BY");
        date = (Date) getArguments().getSerializable("DATE");

        dateSpinner = view.findViewById(R.id.spinner_order_date);
        orderBySpinner = view.findViewById(R.id.spinner_order_by);

        ArrayAdapter<CharSequence> dateAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.search_filter_date_values, android.R.layout.simple_spinner_dropdown_item);

        dateSpinner.setAdapter(dateAdapter);
        dateSpinner.setSelection(getDateFilterIndex(date));

        ArrayAdapter<CharSequence> orderByAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.search_filter_order_by_values, android.R.layout.simple_spinner_dropdown_item);

        orderBySpinner.setAdapter(orderByAdapter);
        orderBySpinner.setSelection(indexOfValue(orderByValues, orderBy));

        // A null click listener on the positive button still closes the dialog, which leads into
        // onDismiss.
        return new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.search_filter_title))
                .setPositiveButton(android.R.string.ok, null)
                .setView(view)
                .create();
    }
}
