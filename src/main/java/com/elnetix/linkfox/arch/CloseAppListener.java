/*
 * Adapts ArchitectureDetector.closeApp to the listener an Android dialog expects, passing on the
 * dialog and which button or item was clicked.
 */
package com.elnetix.linkfox.arch;

import android.content.DialogInterface;

public final class CloseAppListener implements DialogInterface.OnClickListener {
    /**
     * Stateless listener, so one shared instance serves every dialog; each click is passed on to
     * ArchitectureDetector.
     */
    public static final CloseAppListener INSTANCE = new CloseAppListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        ArchitectureDetector.closeApp(dialog, which);
    }
}
