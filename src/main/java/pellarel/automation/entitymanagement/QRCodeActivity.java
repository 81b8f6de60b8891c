/*
 * Scans a QR code and shows its text on screen. onCreate connects the scan button to this
 * activity's onClick. onClick sets up the single integrator for QR formats and starts the scanner.
 * The result returns through onActivityResult, which writes the contents into the node ID text
 * view or shows a toast when there is none.
 */
package pellarel.automation.entitymanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QRCodeActivity extends AppCompatActivity implements View.OnClickListener{
    private Button buttonScan;
    private TextView textClientDeviceNodeID;
    /**
     * Created once in onCreate and reused for every scan the button starts.
     */
    private IntentIntegrator integrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        buttonScan = findViewById(R.id.buttonScan);
        textClientDeviceNodeID = findViewById(R.id.textClientDeviceNodeID);
        integrator = new IntentIntegrator(this);
        buttonScan.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //retrieving the scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, intent);
        // A null result means the activity result did not come from the scanner, so it goes to
        // super.
        if (scanningResult != null) {
            // Contents are null when the scan gives no result, for example when the user cancels
            // it.
            if (scanningResult.getContents() == null) {
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
            } else {
                //displaying the scanned result to the screen
                try{
                    textClientDeviceNodeID.setText(scanningResult.getContents());
                }catch(Exception e){
                    // If the text view cannot be set, the contents are shown in a toast instead.
                    e.printStackTrace();
                    Toast.makeText(this,scanningResult.getContents(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        //initiating the qr code scan
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setPrompt("Scan Code");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }
}
