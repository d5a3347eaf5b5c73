package com.renletra.hai.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputLayout;
import com.mivilia.utility.ClsConstantsUtil;
import com.mivilia.utility.ClsUtilityMiviLia;
import com.quaravel.nixelqueue.data.ClsAPIData;
import com.quaravel.nixelqueue.data.ClsHeaderQueue;
import com.quaravel.nixelqueue.data.KeyType;
import com.quaravel.nixelqueue.logic.ClsQueueLogic;
import com.quaravel.nixelqueue.logic.ClsQueueSingleton;
import com.renletra.hai.R;
import com.renletra.hai.logic.QuickQuestionListener;

import java.util.HashMap;

/**
 * Content of the quick question sheet: a question field whose send control puts the question
 * through the queue's AI call, a progress bar while it runs, the answer field, and a close button
 * that asks the host to close the sheet.
 */
public class ClsQuickQuestionView {

    private Context context;
    private QuickQuestionListener listener;
    private TextInputLayout txtIpLytQuestion;
    private EditText questionEdt;
    private EditText answerEdt;
    private ProgressBar progressbar;

    public ClsQuickQuestionView(Context context, QuickQuestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public View getQuickQuestionView() {
        View view = LayoutInflater.from(context).inflate(R.layout.quick_question_layout, null);
        txtIpLytQuestion = view.findViewById(R.id.text_input_layout_title);
        questionEdt = view.findViewById(R.id.questionEdt);
        answerEdt = view.findViewById(R.id.answerEdt);
        progressbar = view.findViewById(R.id.progressbar);
        view.findViewById(R.id.addeditll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askQuestion();
            }
        });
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

    /** An empty question only shows the field error; no topic is given, so the call's topic stays empty. */
    private void askQuestion() {
        try {
            String strQuestion = questionEdt.getText().toString().trim();
            if (strQuestion.isEmpty()) {
                txtIpLytQuestion.setError("Please enter your question");
                return;
            }
            txtIpLytQuestion.setError(null);
            // The queue is reached as the feedbacks do; its one listener becomes this sheet's.
            Context appContext = context.getApplicationContext();
            ClsQueueSingleton clsQueueSingleton = ClsQueueSingleton.getInstance();
            if (clsQueueSingleton.clsQueueLogic == null) {
                clsQueueSingleton.initObjQueueLogic(appContext, ClsConstantsUtil.BASE_URL, ClsUtilityMiviLia.getSessionId(appContext), ClsUtilityMiviLia.getSessionKey(appContext), ClsUtilityMiviLia.getMemberNumber(appContext), ClsUtilityMiviLia.getMemberDirPath(appContext), ClsUtilityMiviLia.getNetworkConnection(appContext), ClsConstantsUtil.APP_KEY, queueListener);
            } else {
                clsQueueSingleton.initObjQueueListener(queueListener);
            }
            HashMap<String, Object> valuesHashMap = new HashMap<>();
            valuesHashMap.put("topic", "");
            valuesHashMap.put("message", strQuestion);
            HashMap<String, ClsAPIData> apiDataHashMap = new HashMap<>();
            apiDataHashMap.put("OpenAI", new ClsAPIData(KeyType.App, valuesHashMap));
            ClsHeaderQueue objHeaderQueue = new ClsHeaderQueue();
            objHeaderQueue.setBlnAICall(true);
            objHeaderQueue.setObjHashMapData(apiDataHashMap);
            clsQueueSingleton.clsQueueLogic.doOperationDirect(objHeaderQueue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final ClsQueueLogic.ClsQueueListener queueListener = new ClsQueueLogic.ClsQueueListener() {
        @Override
        public void onOperationResult(String strResponse, ClsHeaderQueue objHeaderQueue, boolean blIsVerify) {
            // Other users of the queue may answer here too; only the AI call's answer is shown.
            if (objHeaderQueue.isBlnAICall()) {
                answerEdt.setText(strResponse);
                if (listener != null) {
                    listener.onResponseAvailable();
                }
            }
        }

        @Override
        public void handleProgressBar(boolean blShow) {
            progressbar.setVisibility(blShow ? View.VISIBLE : View.GONE);
        }
    };
}
