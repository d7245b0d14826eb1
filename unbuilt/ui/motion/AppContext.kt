// Members of src/main/java/ui/motion/AppContext.kt that nothing in the app calls and that need types no served
// package or project class has. loadInstance: Firebase internals (FirebaseApp.get(RemoteConfigComponent)). runAll:
// app.coroutines.CoroutineRunner/ServerCheckTask. toAlphaAnimatedView: WorkSpec.generationalId (work >= 2.8).
// migrateWorkDatabase: the private DATABASE_EXTRA_FILES of WorkManager's WorkDatabasePathHelper. The abstract
// members: the package-private Listener/Waiter of concurrent-futures' AbstractResolvableFuture and shape.ShapeSpec.
// Imports they used: androidx.room.x_2, app.config.ConfigComponent, app.config.RemoteConfig,
// app.coroutines.CoroutineRunner, app.coroutines.ServerCheckTask, app.registry.AppRegistry, app.runtime.WorkStore,
// app.support.AlphaAnimatedView, app.support.ConfigFiles, app.workdb.WorkFiles, common.FutureListener,
// common.FutureWaiter, common.ResolvableFuture, shape.ShapeSpec, java.io.File

        fun loadInstance(): RemoteConfig {
            // The cast throws if the registry returns something other than a ConfigComponent.
            return (AppRegistry.getInstance().get(ConfigComponent::class.java) as ConfigComponent).getDefault()
        }

        suspend fun runAll(list: List<String>, runner: CoroutineRunner) {
            val availableList = ArrayList<suspend () -> Unit>()
            // If availableList is still empty after execute, nothing runs and nothing is thrown.
            runner.execute(ServerCheckTask(list, availableList, null))
            // Run every task; the first failure is thrown with later ones attached as suppressed.
            availableList.map { task ->
                runCatching {
                    // runCatching catches every Throwable, including CancellationException, so the
                    // remaining tasks still run after one fails.
                    task()
                }.exceptionOrNull()
            }.filterNotNull().reduceOrNull { e1, e2 ->
                e1.apply { addSuppressed(e2) }
            }?.let { exception ->
                throw exception
            }
        }

        /**
         * The arguments follow AlphaAnimatedView's constructor order: versionId first, then
         * configs.
         */
        fun toAlphaAnimatedView(r: ConfigFiles): AlphaAnimatedView {
            return AlphaAnimatedView(
                r.versionId,
                r.configs,
            )
        }

        /**
         * The old database files move from the app's databases directory to noBackupFilesDir.
         */
        fun migrateWorkDatabase(context: Context) {
            val oldDatabasePath = context.getDatabasePath("androidx.work.workdb")
            // Does nothing unless the old database file exists; then each old file that exists is
            // moved.
            if (oldDatabasePath.exists()) {
                // Logger lookup; no message is written here.
                WorkStore.get()
                // This is the target file for the main database, not a folder. Each suffix s maps
                // "<databases>/androidx.work.workdb" + s to
                // "<noBackupFilesDir>/androidx.work.workdb" + s.
                val noBackupDirectory = File(context.noBackupFilesDir, "androidx.work.workdb")
                // Map the old database files to their locations in the no-backup directory.
                val databaseFiles = mutableMapOf<File, File>()
                WorkFiles.suffixes.forEach { databaseSuffix ->
                    databaseFiles[File(oldDatabasePath.path + databaseSuffix)] =
                        File(noBackupDirectory.path + databaseSuffix)
                }
                // The main file moves to a file named "androidx.work.workdb" inside the no-backup
                // directory.
                databaseFiles[oldDatabasePath] = noBackupDirectory

                // mutableMapOf keeps insertion order, so the suffix files are moved before the
                // main database file.
                databaseFiles.forEach { (oldFile, newFile) ->
                    if (!oldFile.exists()) return@forEach
                    // An existing target only triggers the logger lookup. It is not deleted before
                    // the rename.
                    if (newFile.exists()) {
                        WorkStore.get()
                    }
                    // Migrate file by moving it to the new location; a failed rename is ignored.
                    oldFile.renameTo(newFile)
                    // This runs after every rename attempt, whether the rename succeeded or not.
                    WorkStore.get()
                }
            }
        }
    abstract fun casListeners(future: ResolvableFuture, expect: FutureListener?, update: FutureListener?): Boolean
    abstract fun casValue(future: ResolvableFuture, expect: Any?, update: Any?): Boolean
    abstract fun casWaiters(future: ResolvableFuture, expect: FutureWaiter?, update: FutureWaiter?): Boolean
    abstract fun applyShape(shape: ShapeSpec, first: Float, second: Float)
    abstract fun putNext(waiter: FutureWaiter, next: FutureWaiter?)
    abstract fun putThread(waiter: FutureWaiter, thread: Thread)
