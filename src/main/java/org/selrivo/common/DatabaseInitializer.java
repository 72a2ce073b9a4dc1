/*
 * Opens the app-wide DatabaseManager on MyGlobal the first time an instance is built; later
 * instances reuse the already open manager.
 */
package org.selrivo.common;

import org.selrivo.MyGlobal;

// 处理数据库初始化

public class DatabaseInitializer {
    public MyGlobal app = null;
    int state = -1;

    public DatabaseInitializer() {
        app = MyGlobal.getInstance();
        if (app.dbManager == null) {
            app.dbManager = new DatabaseManager(MyGlobal.getInstance());
            app.dbManager.open();
        }

        this.state = state;

    }

}
