package com.pribeno.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pribeno.R;

/**
 * Shows the page named by the "Url" argument in a WebView. The close button, hidden when the
 * "noClosebtn" argument is true, leaves the fragment the same way goBack does once the page
 * history is used up.
 */
public class Cls_WebViewFragment extends Fragment {

    private WebView webView;

    public Cls_WebViewFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wenoi_webview, container, false);
        try {
            webView = view.findViewById(R.id.webview);
            ImageView closeBtn = view.findViewById(R.id.webviewCloseBtn);

            Bundle bundle = getArguments();
            String strUrl = bundle != null ? bundle.getString("Url") : null;
            if (bundle != null && bundle.getBoolean("noClosebtn", false)) {
                closeBtn.setVisibility(View.GONE);
            }
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leaveFragment();
                }
            });

            // Links opened from the page stay in this WebView, so goBack can walk its history.
            webView.setWebViewClient(new WebViewClient());
            if (strUrl != null && strUrl.length() > 0) {
                webView.loadUrl(strUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Goes one page back in the WebView, or leaves the fragment when there is no page to go back to.
     */
    public void goBack() {
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                leaveFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void leaveFragment() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
