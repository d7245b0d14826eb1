// Moved verbatim from src/main/java/app/callbacks/CleanupTask.java (switch cases 2, 3 and default): nothing builds
// those kinds, and they need WorkManager internals (c1.*, f1.*, k1.*, M0.*, androidx.room.G_2) and sing-box for Android's
// ServiceNotification.initLazyValue, which no served package or stand-in has. Imports they used: android.app.job.JobInfo,
// android.app.job.JobScheduler, android.os.Build, androidx.room.RoomDatabase, androidx.work.impl.WorkDatabase,
// io.nekohasekai.sfa.bg.ServiceNotification, java.util.ArrayList, java.util.Iterator.
            case 2:
                /**
                 * In case 2, obj must be a c1.o_2 or the cast throws ClassCastException. The case
                 * always returns Unit.
                 */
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
                /**
                 * "jobscheduler" is the system service name for JobScheduler. It is fetched from
                 * the same context the cancel call above used.
                 */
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
                /**
                 * The statement is acquired before the try, so a failed acquire leaves nothing for
                 * the finally below to release.
                 */
                M0.f_2 statement = sharedStatement.acquire();
                // Runs the DAO's shared statement inside a transaction.
                try {
                    database.beginTransaction();
                    try {
                        statement.i();
                        // The transaction is marked successful only after statement.i() returns.
                        // If that call throws, endTransaction rolls the change back.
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
                /**
                 * Cases 2 and 3 yield Unit. Only the default returns a value taken from its
                 * target.
                 */
                return Unit.INSTANCE;
            default:
                // The default case covers every caseId above 4 and expects a ServiceNotification
                // as target.
                return ServiceNotification.initLazyValue((ServiceNotification) obj);
