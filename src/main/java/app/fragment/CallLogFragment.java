package app.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

/**
 * Shows a cancelable loading dialog as soon as the view is created. Nothing but leaving the tab
 * dismisses it, so the "no data" image appears only after the user cancels.
 */
public class CallLogFragment extends Fragment {
    View rootView;

    private ProgressDialog progressDialog;
    private ImageView noDataView;

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_call_log2, container, false);
        this.rootView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.noDataView = (ImageView) this.rootView.findViewById(R.id.noData);
        // The image stays hidden until the dialog is cancelled.
        this.noDataView.setVisibility(View.GONE);
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setTitle("Loading");
        this.progressDialog.setMessage("Wait while loading...");
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
        // Cancelling the dialog reveals the "no data" image
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                CallLogFragment.this.progressDialog.dismiss();
                CallLogFragment.this.noDataView.setVisibility(View.VISIBLE);
            }
        });
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.progressDialog.dismiss();
    }
}
