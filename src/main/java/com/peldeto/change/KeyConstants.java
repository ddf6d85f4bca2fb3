package com.peldeto.change;

/**
 * Earn values: the amount paid per rewarded ad and the distance to walk for it. These defaults
 * hold until the admin's values are loaded from the database.
 */
public class KeyConstants {
    public static float RATE_PER_AD = 0.5f;
    public static float DISTANCE_DEF_KM = 1f;
    /**
     * home sets this to the loaded distance times 0.6, so a distance of 2 gives 1.2.
     */
    public static float DISTANCE_DEF_MILES = 0.6f;
}
