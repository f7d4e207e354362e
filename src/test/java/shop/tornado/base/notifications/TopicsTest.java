package shop.tornado.base.notifications;

import android.content.Context;


import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;


import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.profile.ProfileActivity;

@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicsTest extends OrderTestBase {

    /** A signed-in profile joins the "auth" topic and an order screen the "order" topic. */
    @Test
    public void screensJoinTheirTopics() throws Exception {
        waitUntil("preferences read", () -> app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity() != null);
        signInWithPassword();
        launch(ProfileActivity.class);
        waitUntil("auth topic", () -> subscriptions("tornado.auth") > 0);
        openDetails(placePickupOrder());
        waitUntil("order topic", () -> subscriptions("tornado.order") > 0);
    }

    /** How often FCM queued a subscription to the topic (no Play services answer here, so the queue keeps them). */
    private static int subscriptions(String topic) {
        String queue = app().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
        return queue.split("S!" + topic.replace(".", "\\.") + ",", -1).length - 1;
    }
}
