package galritix;

import android.view.View;
import android.widget.AdapterView;

import com.de.aligame.core.ui.view.VerificationCodeView;

/**
 * Handles taps on the verification keypad. The delete key removes a character and the resend key
 * asks for a new SMS. Any other non-empty label is appended while the entered code is shorter than
 * four characters.
 */
public class KeyItemClickListener implements AdapterView.OnItemClickListener {
        final VerificationCodeView codeView;

        public KeyItemClickListener(VerificationCodeView view) {
            codeView = view;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            Object item = adapterView.getItemAtPosition(index);
            if (item != null) {
                // Focus returns to the key grid before the key is handled.
                VerificationCodeView.getKeyGridView(codeView).requestFocus();
                KeyItem key = (KeyItem) item;
                // The delete key is recognised by its localized label and the resend key by the
                // literal "resend_sms". The label must be non-null here.
                if (key.label.equals(codeView.getResString("delete"))) {
                    codeView.deleteChar();
                } else if (key.label.equals("resend_sms")) {
                    codeView.resendSms();
                } else if (key.label.length() > 0) {
                    String content = VerificationCodeView.getCodeInputView(codeView).getContentChars();
                    // Caps input at four characters: with three entered a key is appended, with
                    // four it is ignored.
                    if (content == null || content.length() < 4) {
                        codeView.appendChar(key.label);
                    }
                }
            }
        }
    }
