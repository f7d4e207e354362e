/*
 * Assorted helpers: a shared DiffCallback for RendererModel lists, a notification sound and a
 * vibration cue, resource lookup by name, and a running-service check. The sound and vibration
 * methods are synchronized on the class and keep their SoundPool and Vibrator in static fields, so
 * each call replaces the previous cue; both swallow every Throwable.
 */
package ru.zenrivia.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;

public class Utils {
    public static final int NO_POSITION = -1;
    /**
     * Identity is the id, so getId() of the old item must be non-null; contents rely on
     * RendererModel.equals, which must cover what the row shows.
     */
    public static final RendererRecyclerAdapter.DiffCallback<RendererModel> diffCallback = new RendererRecyclerAdapter.DiffCallback<RendererModel>(){
        @Override
        public boolean areItemsTheSame(RendererModel oldItem, RendererModel newItem) {
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(RendererModel oldItem, RendererModel newItem) {
            return oldItem.equals(newItem);
        }
    };

    public synchronized static void runAttention(Context context,
                                                 int resId) {
        try {
            if (music != null) {
                music.release();
            }
            // One stream on the notification channel; playback starts in the load-complete
            // listener because a sample cannot play before its load finishes.
            music = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
            music.setOnLoadCompleteListener((soundPool, sampleId, status) ->
                    soundPool.play(soundId, 1f, 1f, 100, 0, 1f));

            soundId = music.load(context, resId, 1);
        } catch (Throwable ignored) {
        }
    }

    private static SoundPool music;
    private static int soundId;
    private static Vibrator vib;

    public synchronized static void runAttentionVibro(Context context) {
        try {
            if (vib == null) {
                vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (vib != null && vib.hasVibrator()) {
                vib.cancel();
                // Pattern in ms: wait 0, vibrate 75, pause 200, vibrate 200; repeat index -1 plays
                // it once.
                long[] timings = new long[]{0, 75, 200, 200};
                vib.vibrate(timings, -1);
            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * getIdentifier returns 0 when no resource has that name and type.
     */
    public static int getResourceId(Context context,
                                    String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * A name with no drawable yields id 0, for which getDrawable throws
     * Resources.NotFoundException.
     */
    public static Drawable getDrawable(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getDrawable(resources
                .getIdentifier(name, "drawable", context.getPackageName()));
    }

    /**
     * Check if service is running
     *
     * @param context context
     * @param clazz   service class
     * @return true if service is running
     */
    public static boolean isMyServiceRunning(Context context, Class<?> clazz) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names; since Android 8 getRunningServices reports only
        // the app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (clazz.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
