/*
 * Declares seven constants, one of them NO_STATE, with no fields or methods.
 */
package bubble.shooter.ot.api;

public enum Segment
{
    NO_STATE,

    ORG_LT,

    ORG_HT,

    ROI,

    CPI,

    HYB,

    VID
}
