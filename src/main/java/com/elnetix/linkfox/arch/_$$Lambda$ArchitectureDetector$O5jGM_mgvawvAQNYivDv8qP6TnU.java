package com.elnetix.linkfox.arch;

import android.content.DialogInterface;

public final class _$$Lambda$ArchitectureDetector$O5jGM_mgvawvAQNYivDv8qP6TnU implements DialogInterface.OnClickListener {
    /**
     * Stateless listener, so one shared instance serves every dialog; each click is passed on to
     * ArchitectureDetector.
     */
    public static final _$$Lambda$ArchitectureDetector$O5jGM_mgvawvAQNYivDv8qP6TnU INSTANCE = new _$$Lambda$ArchitectureDetector$O5jGM_mgvawvAQNYivDv8qP6TnU();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArchitectureDetector._lambda$O5jGM_mgvawvAQNYivDv8qP6TnU(dialogInterface, i);
        throw null;
    }
}
