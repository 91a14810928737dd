/*
 * Runs the message compose screen: the constructor gets the API client from the injector and shows
 * the user's display name and the first recipient label. Taps on the recipient field cycle the
 * choice. Back asks before discarding typed text. Send checks the body and asks again for the
 * wider choice before the network call, whose answer closes the screen or opens an error dialog.
 */
package app.messages;

import android.text.TextUtils;
import android.widget.Toast;

import app.base.BasePresenterImpl;
import app.di.InjectorProvider;
import app.resources2.StringResources;
import app.ui.dialog.DialogBuilder;

import host.HostActivity;

import okhttp3.ResponseBody;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.request.SendMessageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a message to the creche (PUT mailbox/message): to its teachers (target 0) or to all its
 * members (target 1, after a warning).
 */
public class MessageComposePresenter extends BasePresenterImpl {

    /**
     * Holds one label per recipient choice. The index into this array is also the target value
     * sent to the server, so reordering it would send the wrong target.
     */
    private static final int[] TARGETS = {StringResources.message_target_all_creche_teachers, StringResources.message_target_all_members};

    ApiClientJson apiClientJson;
    private final MessageComposeView composeView;
    private int target;

    public MessageComposePresenter(HostActivity context, MessageComposeView view) {
        super(context, view);
        composeView = view;
        ((InjectorProvider) context.getApplicationContext()).getInjector().injectMessageComposePresenter(this);
        view.setFromValueText(getUserProfile().getDisplayName());
        view.setToValueText(TARGETS[target]);
    }

    public void onToClicked() {
        // Wraps around: with two choices, 0 becomes 1 and 1 becomes 0.
        target = (target + 1) % TARGETS.length;
        composeView.setToValueText(TARGETS[target]);
    }

    public void onBack(String subject, String body) {
        // With nothing typed there is nothing to lose, so the screen closes without asking;
        // otherwise it closes only from the dialog's discard button.
        if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(body)) {
            composeView.closeScreen();
        } else {
            new DialogBuilder(getContext(), StringResources.compose_warning_back_message)
                    .setShowCancelButton(true)
                    .setOkayTextRes(StringResources.discard)
                    .setOkayListener(composeView::closeScreen)
                    .show();
        }
    }

    public void onSend(String subject, String body) {
        // A body of only spaces counts as empty, so nothing is sent; the subject may be blank.
        if (TextUtils.isEmpty(body.trim())) {
            new DialogBuilder(getContext(), StringResources.compose_warning_no_body)
                    .setOkayTextRes(StringResources.compose_warning_okay_button).show();
        } else if (target == 1) {
            new DialogBuilder(getContext(), StringResources.compose_warning_many_users)
                    .setShowCancelButton(true)
                    .setOkayListener(() -> send(subject, body))
                    .show();
        } else {
            send(subject, body);
        }
    }

    private void send(String subject, String body) {
        // A blank subject such as "  " is replaced by the default subject text, while the body is
        // sent untrimmed.
        String title = TextUtils.isEmpty(subject.trim()) ? getString(StringResources.message_subject_default) : subject;
        apiClientJson.sendMessage(new SendMessageRequest(title, body, target)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(getContext(), StringResources.message_sent_message, Toast.LENGTH_SHORT).show();
                    composeView.closeScreen();
                } else {
                    // Maps the HTTP status to a message: 401 or 403 to the auth error, 400 to the
                    // language error, and any other status such as 500 to the generic one.
                    showError(response.code() == 401 || response.code() == 403 ? StringResources.message_send_error_auth
                            : response.code() == 400 ? StringResources.message_send_error_bad_language
                            : StringResources.message_send_error_other);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(StringResources.message_send_error_internet);
            }
        });
    }

    private void showError(int messageRes) {
        new DialogBuilder(getContext(), messageRes).setOkayTextRes(StringResources.compose_warning_okay_button).show();
    }

    @Override
    public void refresh(boolean force) {
    }
}
