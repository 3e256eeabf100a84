/*
 * One onboarding page: a WebView with JavaScript enabled that loads the asset path passed in the
 * arguments. It exposes InstructionJsInterface as "AndroidFunction" so page script can close the
 * dialog. The dialog is shared through the static pendingDialog: newInstance sets it, onCreateView
 * replaces it with the parent fragment when that parent is an InstructionDialogFragment, and the
 * interface reads it when called.
 */
package instruction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galmebex.wj.R;

public class InstructionFragment extends Fragment {

    public WebView webView;
    /**
     * Static, so it is shared by all pages, and the most recent assignment wins.
     */
    public static InstructionDialogFragment pendingDialog;

    public static InstructionFragment newInstance(String fileName, InstructionDialogFragment dialog) {
        pendingDialog = dialog;
        InstructionFragment fragment = new InstructionFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putString("FilePath", fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_instruction, container, false);

        webView = view.findViewById(R.id.instruction_webView);

        // Needed so the page script can reach AndroidFunction.finish.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Take the hosting dialog that exists now, which may be a recreated instance.
        if (getParentFragment() instanceof InstructionDialogFragment) {
            pendingDialog = (InstructionDialogFragment) getParentFragment();
        }
        InstructionJsInterface jsInterface = new InstructionJsInterface();
        webView.addJavascriptInterface(jsInterface, "AndroidFunction");


        // The color lookup needs the activity, available only while the fragment is added.
        if (isAdded()) {
            webView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grayBG));
        }
        String fileName = getArguments().getString("FilePath");
        // Arguments always come from newInstance; a null path leaves the WebView empty.
        if (fileName != null) {
            webView.loadUrl(getArguments().getString("FilePath"));
        }
        return view;
    }
}
