/*
 * Receives Firebase messages and records those that carry both data and a notification body as
 * NotifyModel entries in a static list, newest first and capped at 15. It then routes each message
 * to the main activity when one exists. In the background, data payloads go to handleNotification;
 * in the foreground, a toast is shown and, if the notification list screen is open, its adapter is
 * told to refresh. List changes happen only on the main thread, because MyListFragment's adapter
 * is built on this same list through getNotifications.
 */
package com.raldavel.notifications;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raldavel.core.AppState;
import com.raldavel.core.MainCore;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class MessageService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    private static final int mMaxNotifications = 15;
    /**
     * getNotifications returns this same instance and it is handed to the list adapter, so an
     * insert here shows up in the list after notifyDataSetChanged.
     */
    static LinkedList<NotifyModel> notifications = new LinkedList<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        addMessage(remoteMessage);

        // MainCore.sActivity may be null when no activity exists; the message is then only
        // kept in the list.
        final MainCore sActivity = MainCore.sActivity;
        if (sActivity == null) {
            return;
        }

        // Data payloads take precedence: a message with both data and a notification goes down
        // this branch. The body-only branch below is used only when the data map is empty.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                Map<String, String> jsonData = remoteMessage.getData();

                boolean isInForeground = sActivity.isInForeground();
                // When the activity is not in the foreground, the data map goes to
                // handleNotification on the thread that called onMessageReceived. In the
                // foreground, the user only gets a toast and a list refresh.
                if (!isInForeground) {
                    sActivity.handleNotification(jsonData);
                } else {
                    // Toasts need a Looper thread, so the toast is posted to the activity's UI
                    // thread.
                    sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(sActivity.getBaseContext(), "Received a Deal Notification", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Log.e("Cant show Toast message", e.getMessage());
                            }
                        }
                    });

                    // The refresh is tried only while the notifications screen is the current app
                    // state and the content frame holds a MyListFragment.
                    if (sActivity.getAppState() == AppState.NOTIFICATIONS) {
                        Fragment f = sActivity.getFragmentManager().findFragmentById(R.id.content_frame);
                        if (f instanceof MyListFragment) {
                            sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // addMessage above has already posted its list insert to the
                                    // main looper, so that insert runs before this runnable and
                                    // the new entry is in the list. The fragment is looked up
                                    // again here because the screen may change before the runnable
                                    // runs. A failed cast or a null adapter is caught and logged.
                                    try {
                                        ((MyListFragment) sActivity.getFragmentManager()
                                                .findFragmentById(R.id.content_frame)).getAdapter().updatedData(notifications);

                                    } catch (Exception e) {
                                        Log.e("ex notifications view", e.getMessage());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // Only the body text is passed here, not a map, and addMessage has already skipped
            // this message because its data map is empty.
            sActivity.handleNotification(remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Keeps a message only when its data map is non-empty and it has a notification part. The body
     * becomes the title. The data must hold url, provider and image keys, or getString throws and
     * the message is logged and dropped.
     */
    public static void addMessage(RemoteMessage remoteMessage) {

        Map<String, String> jsonData = remoteMessage.getData();

        if (jsonData.size() > 0 && remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getBody();
            if (title == null) {
                Log.i("Invalid Notify title", "title is empty");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String url = jsonObject.getString("url");
                String provider = jsonObject.getString("provider");
                String imageUri = jsonObject.getString("image");

                NotifyModel model = new NotifyModel(title, url, provider, imageUri);
                addNotification(model);

            } catch (Exception ex) {
                Log.e("exception", ex.toString());
            }

        } else {
            Log.i("Invalid Notify data", "Data or body is empty");
        }

    }

    public static void addNotification(final NotifyModel note) {
        // Off the main thread, the call re-posts itself to the main looper and returns, so the
        // list is only ever changed on the main thread where the adapter reads it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    addNotification(note);
                }
            });
            return;
        }
        // Newest entries go first. Example: with 15 entries, addFirst makes 16 and remove(15)
        // drops the oldest, at the end, leaving 15.
        notifications.addFirst(note);
        if (notifications.size() > mMaxNotifications) {
            notifications.remove(mMaxNotifications);
        }
    }

    /**
     * Moves a pending launch notification from the activity into the list, then clears it on the
     * activity so a second call does not add it twice. When called on the main thread the insert
     * happens before the return. The result is the live static list itself.
     */
    public static LinkedList<NotifyModel> getNotifications() {
        MainCore sActivity = MainCore.sActivity;
        NotifyModel launchNotification = sActivity.getLaunchNotification();
        if (launchNotification != null) {
            addNotification(launchNotification);
            sActivity.setLaunchNotification(null);
        }

        return notifications;
    }
}
