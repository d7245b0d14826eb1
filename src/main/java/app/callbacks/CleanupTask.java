package app.callbacks;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.room.RoomDatabase;
import androidx.work.impl.WorkDatabase;

import app.home.HomeFragment;
import app.purchase.EventTracker;
import com.pack.deeply.words.R;
import com.pack.deeply.words.pages.activity.MainActivity;
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity;

import io.nekohasekai.sfa.bg.ServiceNotification;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several actions chosen by caseId. target must be the type each case casts to,
 * otherwise a ClassCastException is thrown.
 */
public final class CleanupTask implements Function0 {
    public final int caseId;
    public final Object target;

    public CleanupTask(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.caseId) {
            case 0:
                HomeFragment homeFragment = ((MainActivity) obj).homeFragment;
                if (homeFragment != null) {
                    // The home fragment may not be attached yet, in which case nothing happens.
                    homeFragment.startConnect(false);
                }
                return Unit.INSTANCE;
            case 1:
                final SendEmailCodeActivity sendEmailCodeActivity = (SendEmailCodeActivity) obj;
                int i = SendEmailCodeActivity.NO_FLAGS;
                final EventTracker eventTracker = new EventTracker();
                eventTracker.register("log_success", new AnalyticsBundleFiller(7));
                EventTracker.sendAll(eventTracker);

                Intent intent = new Intent(sendEmailCodeActivity, (Class<?>) MainActivity.class);
                sendEmailCodeActivity.startActivity(intent);
                final String string = sendEmailCodeActivity.getString(R.string.login_success);
                Toast.makeText(sendEmailCodeActivity, string, 0).show();

                return Unit.INSTANCE;
            case 2:
                c1.o_2 task = (c1.o_2) obj;
                l1.c_2.a(task);
                return Unit.INSTANCE;
            case 3:
                c1.s_2 workManager = (c1.s_2) obj;
                int i2 = f1.c_2.f;
                // On API 34 and later, the extra scheduler call cancels all jobs first, before the
                // pending-job sweep below.
                if (Build.VERSION.SDK_INT >= 34) {
                    f1.a_2.b(workManager.a).cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) workManager.a.getSystemService("jobscheduler");
                // Each pending job returned is cancelled by its id. A null or empty list skips the
                // loop.
                ArrayList pendingJobs = f1.c_2.f(workManager.a, jobScheduler);
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    Iterator it = pendingJobs.iterator();
                    while (it.hasNext()) {
                        JobInfo jobInfo = (JobInfo) it.next();
                        int id = jobInfo.getId();
                        f1.c_2.b(jobScheduler, id);
                    }
                }
                WorkDatabase workDatabase = workManager.c;
                k1.t_2 workSpecDao = workDatabase.i();
                RoomDatabase database = workSpecDao.a;
                // Room forbids this call inside a suspending transaction, so it is checked before
                // the transaction begins.
                database.assertNotSuspendingTransaction();
                androidx.room.G_2 sharedStatement = workSpecDao.n;
                M0.f_2 statement = sharedStatement.acquire();
                // Runs the DAO's shared statement inside a transaction.
                try {
                    database.beginTransaction();
                    try {
                        statement.i();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // The shared statement is always released, even when execution or the
                    // transaction throws.
                    sharedStatement.release(statement);
                }
                // Runs only after the database update has committed.
                c1.i_2.b(workManager.b, workDatabase, workManager.e);
                return Unit.INSTANCE;
            case 4:
                ((HomeFragment) obj).startConnect(false);
                return Unit.INSTANCE;
            default:
                // The default case covers every caseId above 4 and expects a ServiceNotification
                // as target.
                return ServiceNotification.initLazyValue((ServiceNotification) obj);
        }
    }
}
