package bubble.shooter.ot.api;

/**
 * Platform specific request code which is used to bring up UI controls.
 */
public enum PlatformRequestCode
{
    //region Values
    SIGN_IN(9001),
    /**
     * LEADERBOARD_UI and ACHIEVEMENTS_UI results trigger signInProcessFinished in
     * AbstractPlatformApi. SIGN_IN results do not.
     */
    LEADERBOARD_UI(9002),
    ACHIEVEMENTS_UI(9003),
    ;
    //endregion

    //region Members

    private final int _id;

    //endregion

    PlatformRequestCode(int id){_id = id;}

    /**
     * @return request code
     */
    public int getId(){return _id;}
}
