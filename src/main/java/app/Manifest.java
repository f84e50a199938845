package app;

/** This class contains automatically generated fields for the Manifest, by this plugin.*/
public final class Manifest {

    /**
     * Names are prefixed with APPLICATION_ID, so each build flavor declares its own permissions.
     */
    public static final class permission {

        public static final String GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST = BuildConfig.APPLICATION_ID + "." + "GI3_E97F0800__FE8AC018_D1FA_4683_98C9_02D777CD118B__INTERNAL_BROADCAST";
        public static final String C2D_MESSAGE = BuildConfig.APPLICATION_ID + "." + "permission.C2D_MESSAGE";

    }

}
