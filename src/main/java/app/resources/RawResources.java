package app.resources;

import com.mediakey.R;

/**
 * The sounds a push message may name in its "sound" field, read by name through reflection.
 */
public class RawResources {
    public static int push = R.raw.push;
}
