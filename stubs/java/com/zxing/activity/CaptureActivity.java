package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Stand-in for the zxing camera scanner's CaptureActivity (a device, not available here): the code is typed into a field instead. */
public class CaptureActivity extends Activity {

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A text field and button replace the library's camera preview, and the typed text is
        // returned as the scan result.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("result_type", 1);
            data.putExtra("result_string", input.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        });
        layout.addView(input);
        layout.addView(confirm);
        setContentView(layout);
    }
}
