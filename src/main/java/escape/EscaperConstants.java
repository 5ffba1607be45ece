package escape;

import com.google.common.util.concurrent.c2_2;

public abstract class EscaperConstants {
    /**
     * A single static instance shared by every user of this class.
     */
    public static final c2_2 sharedLock = new c2_2(2);
}
