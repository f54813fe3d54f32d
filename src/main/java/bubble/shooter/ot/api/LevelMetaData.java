/*
 * Holds one level's number, top score and star count, and converts them to and from a JSON object
 * with the keys "l", "t" and "s". Identity rests on the level number alone: equals, hashCode and
 * compareTo ignore score and stars, so two records for the same level count as duplicates in sets
 * and sort by level. isLegit checks that all three keys are present. The JSON constructor throws a
 * RuntimeException wrapping the JSONException when a key is missing or not an int.
 */
package bubble.shooter.ot.api;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelMetaData implements Comparable<LevelMetaData>
{
    //region Consts

    public static final String JSON_KEY_INDEX = "l";
    public static String JSON_KEY_TOP_SCORE = "t";
    public static final String JSON_KEY_STARS = "s";

    //endregion

    //region Members

    private final int mLevelNumber;

    private int mTopScore;

    private int mStarsCount;

    //endregion

    //region Ctor

    public LevelMetaData(int levelNumber, int topScore, int starsCount)
    {
        mLevelNumber = levelNumber;
        mTopScore = topScore;
        mStarsCount = starsCount;
    }

    public LevelMetaData(@NonNull JSONObject jObj)
    {
        try
        {
            mLevelNumber = jObj.getInt(JSON_KEY_INDEX);
            mTopScore = jObj.getInt(JSON_KEY_TOP_SCORE);
            mStarsCount = jObj.getInt(JSON_KEY_STARS);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
    }

    //endregion

    //region Object

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // getClass comparison, so an instance of a subclass never equals a plain LevelMetaData.
        if (o == null || getClass() != o.getClass()) return false;
        LevelMetaData that = (LevelMetaData) o;
        return mLevelNumber == that.mLevelNumber;
    }

    @Override
    public int hashCode()
    {
        // Must agree with equals, which compares only the level number
        return Objects.hash(mLevelNumber);
    }

    //endregion

    //region Public methods

    public static boolean isLegit(JSONObject jObj)
    {
        // Only checks that the keys are present: a key holding a non-numeric value passes here yet
        // makes the JSON constructor throw.
        return jObj != null &&
                jObj.has(JSON_KEY_INDEX) && jObj.has(JSON_KEY_STARS) && jObj.has(JSON_KEY_TOP_SCORE);
    }

    public int getLevelNumber()
    {
        return mLevelNumber;
    }

    public int getStarsCount()
    {
        return mStarsCount;
    }

    public int getTopScore()
    {
        return mTopScore;
    }

    public void setStarsCount(int starsCount)
    {
        mStarsCount = starsCount;
    }

    public void setTopScore(int topScore)
    {
        mTopScore = topScore;
    }

    public JSONObject toJson()
    {
        try
        {
            JSONObject jObj = new JSONObject();
            jObj.put(LevelMetaData.JSON_KEY_INDEX, getLevelNumber());
            jObj.put(LevelMetaData.JSON_KEY_TOP_SCORE, getTopScore());
            jObj.put(LevelMetaData.JSON_KEY_STARS, getStarsCount());
            return jObj;
        }
        catch (JSONException e)
        {
            // On JSONException the method returns null rather than a partly filled object.
            return null;
        }
    }

    //endregion

    //region Comparable

    @Override
    public int compareTo(LevelMetaData o)
    {
        // Example: levels 3 and 10 give a negative result whatever their scores or stars.
        return Integer.compare(getLevelNumber(), o.getLevelNumber());
    }

    //endregion
}
