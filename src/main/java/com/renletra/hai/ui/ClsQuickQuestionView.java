package com.renletra.hai.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renletra.hai.R;
import com.renletra.hai.logic.QuickQuestionListener;

/**
 * Content of the quick question sheet: its title and a close button that asks the host to close
 * the sheet.
 */
public class ClsQuickQuestionView {

    private Context context;
    private QuickQuestionListener listener;

    public ClsQuickQuestionView(Context context, QuickQuestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View getQuickQuestionView() {
        View view = LayoutInflater.from(context).inflate(R.layout.quick_question_layout, null);
        view.findViewById(R.id.document_cancelbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        return view;
    }
}
