/*
 * Application base that publishes itself as a static Context, enables vector drawables from
 * resources, and holds the repositories facade that activities read through RepositoryProvider.
 * The facade is built by the subclass's initRepositoriesFacade only when createRepositoryFacade
 * finds that the current process is the one named by getApplicationId. Nothing in this class calls
 * createRepositoryFacade, so getRepositoriesFacade returns null until a subclass does.
 * initAppMetrica turns on the AppMetrica analytics and push libraries when it is given a non-null
 * key.
 */
package ru.zenrivia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.push.YandexMetricaPush;

import java.util.List;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.RepositoryProvider;

import timber.log.Timber;

/**
 * Базовое приложения
 */
public abstract class BaseApplication extends MultiDexApplication
        implements RepositoryProvider
{
    /**
     * Runs once when the class loads, before any activity inflates layouts, so AppCompat can load
     * vector drawables from resources.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private IRepositoriesFacade mRepositoriesFacade;
    private static BaseApplication instance;

    /**
     * @return возврашает контекст приложения.
     */
    public static Context getInstance() { return instance ;}


    @Override
    public void onCreate()
    {
        // Assigned before super.onCreate, so getInstance already returns this object for all code
        // that runs from here on.
        instance = this;
        super.onCreate();
    }

    /**
     * Создает экземпляр {@link IRepositoriesFacade}, только если текущий процесс главный.
     */
    protected void createRepositoryFacade()
    {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();

        // Stays -1 when the process list is null or has no match, and no pid equals -1, so the
        // facade is not built in that case.
        int appProcessId = -1;
        if (processes != null)
        {
            for (ActivityManager.RunningAppProcessInfo p : processes)
            {
                // Process names are compared case-insensitively, and if several processes match,
                // the pid of the last one wins.
                if (getApplicationId().equalsIgnoreCase(p.processName))
                {
                    appProcessId = p.pid;
                }
            }
        }

        //Инициалазируем фацад репозитариев только в главном процессе,
        // для избежания нежелательного его пересоздания.
        if (appProcessId == Process.myPid())
        {
            // Stored for getRepositoriesFacade; the else branch leaves the field null in every
            // other process.
            mRepositoriesFacade = initRepositoriesFacade();
        }
        else
        {
            Timber.w("This process %d isn't main. RepositoriesFacade initialization won't be perform!", Process.myPid());
        }
    }

    /** Инициализация AppMetrica.
     *
     * @param keyMetrica ключ аппметрицы
     * @param timeOut период окончания сессии, сек.
     */
    public void initAppMetrica(String keyMetrica, int timeOut){

            // With a null key nothing is activated, push included.
            if (keyMetrica != null) {

                YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig
                        .newConfigBuilder(keyMetrica);

                // timeOut is in seconds, as the parameter doc says.
                configBuilder.withSessionTimeout(timeOut);

                YandexMetricaConfig config = configBuilder.build();

                // Отслеживание активности пользователей.
                YandexMetrica.activate(this, config);

                // Автоматическое отслеживание переходов между Activity.
                YandexMetrica.enableActivityAutoTracking(this);

                YandexMetricaPush.init(this);

            }

    }

    @Override
    public IRepositoriesFacade getRepositoriesFacade()
    {
        // Null in a non-main process, or before createRepositoryFacade has run.
        return mRepositoriesFacade;
    }

    /**
     * Compared against the name of each running process to find the main process.
     */
    protected abstract String getApplicationId();

    /**
     * Инициализация {@link IRepositoriesFacade} приложения.
     */
    public abstract IRepositoriesFacade initRepositoriesFacade();
}
