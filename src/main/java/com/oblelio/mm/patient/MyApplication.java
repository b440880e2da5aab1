/*
 * Application subclass that sets up process-wide state when the process starts. Logging is enabled
 * only when ServerConfig reports a dev, test or Yapp environment. The local jykPatient database is
 * then either rebuilt or brought up to date, depending on its stored version. The low-memory and
 * terminate callbacks only write a debug log line.
 */
package com.oblelio.mm.patient;

import android.app.Application;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.database.DatabaseHelper;
import com.oblelio.mm.patient.data.DatabaseMigrator;
import com.oblelio.mm.patient.data.TableSchema;

public class MyApplication extends Application {

	private static MyApplication instance = null;

	public MyApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();

        // 对Debug模式下打印的日志开启标志
        Logger logger = Logger.getInstance();
        logger.setEnabled(ServerConfig.isDevEnv() || ServerConfig.isTestEnv() || ServerConfig.isYappEnv());

        // 创建数据库
        int dbVersion = DatabaseHelper.getInstance().getVersion(this, "jykPatient");
        // A stored version from 1 to 103 is wiped, recreated from the table statements and stamped
        // 104; for example, version 90 takes this path. A version of 0 or below, or of 104 and
        // above, goes to the else branch.
        if(dbVersion<104 && dbVersion>0){
            DatabaseHelper.getInstance().reset(this, "jykPatient");
            DatabaseHelper.getInstance().execSqlList(this, "jykPatient", TableSchema.getTableStatements());
            DatabaseHelper.getInstance().setVersion(104);
        }else{
            // Runs the table statements on every start, including over an existing database,
            // before the migrator upgrades it.
            DatabaseHelper.getInstance().execSqlList(this, "jykPatient", TableSchema.getTableStatements());
            DatabaseMigrator.getInstance().upgradeDatabase();
        }
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Logger.debug("MyApplication", "内存不足");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

		Logger.debug("MyApplication", "应用退出");
    }

}
