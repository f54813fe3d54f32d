/*
 * Enum with three constants, CLOUD, LOCALE and EQUAL, and no other members.
 */
package bubble.shooter.ot.api.google.savedgames;

public enum EDataSource
{
    CLOUD,
    LOCALE,
    EQUAL;
}
