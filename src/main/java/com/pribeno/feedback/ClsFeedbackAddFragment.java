/*
 * Collects a name and a description for a new feedback entry and hands them to whoever set the
 * listener; it stores nothing itself. When the view is created it reports its title through the
 * listener, which must be set with initListener before that point or the title is skipped. Submit
 * passes true with the values only when the name is not blank. Cancel and onClickBack both pass
 * false with empty strings, so the listener must tell the cases apart by the flag.
 */
package com.pribeno.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pribeno.R;

public class ClsFeedbackAddFragment extends Fragment {

    private EditText name,description;
    private TextView done, cancel;
    private FeedbackAddFragListener fragListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_add_frag_layout, container, false);
    }

    public void initListener(FeedbackAddFragListener fragListener) {
        this.fragListener = fragListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (fragListener != null) {
                fragListener.handleTitle("Add Feedback");
            }

            name = (EditText) view.findViewById(R.id.nameEdtTxt);
            description = (EditText) view.findViewById(R.id.desEdtTxt);
            cancel = (TextView) view.findViewById(R.id.button_cancel);
            done = (TextView) view.findViewById(R.id.button_submit);

            // The listener is read at click time, so one set after view creation still receives
            // the cancel.
            cancel.setOnClickListener(v -> {
                if(getFragListener() != null){
                    getFragListener().goBackToFeedbacksFragment(false,"","");
                }
            });
            done.setOnClickListener(v -> submitFeedback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitFeedback() {
        try {
            String strName = name.getText().toString();
            // Blankness is checked on the trimmed name, but the untrimmed name is passed on: " Ann
            // " goes through as " Ann ", while "   " shows the toast and sends nothing. The
            // description is trimmed and may be empty.
            if(strName.trim().length() > 0){
                String strDes = description.getText().toString().trim();
                if(getFragListener() != null){
                    getFragListener().goBackToFeedbacksFragment(true,strName,strDes);
                }
            }else {
                Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // If the fragment is no longer attached, requireActivity in getApplicationContext
            // throws, and that is rethrown here wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private Context getApplicationContext(){
        return requireActivity().getApplicationContext();
    }

    // Listener
    public interface FeedbackAddFragListener {
        void handleTitle(String title);

        void goBackToFeedbacksFragment(boolean blnIsAdd, String strName, String strDes);

    }

    public FeedbackAddFragListener getFragListener() {
        return fragListener;
    }

    public void onClickBack() {
        if(getFragListener() != null){
            getFragListener().goBackToFeedbacksFragment(false,"","");
        }
    }
}
