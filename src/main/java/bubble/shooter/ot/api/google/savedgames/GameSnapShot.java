/*
 * Holds one save state of the game (support id, per-level results, arcade best level, coin, bomb
 * and fireball counts, segment and premium flag) and converts it to and from the JSON bytes stored
 * as a saved game. Writing runs toByteArray, then toString, then toJson, which nests every field
 * under a "data" object. Reading runs the byte-array constructor, which parses the same keys back
 * through the setters. Level results live in a TreeSet of LevelMetaData that setLevelsData and
 * mergeLevelsData fill from JSON arrays. A snapshot starts from invalidate, and isValid reports
 * whether a usable support id was loaded.
 */
package bubble.shooter.ot.api.google.savedgames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bubble.shooter.ot.api.LevelMetaData;
import bubble.shooter.ot.api.Segment;

import com.nortarix.global_module.utils.NortarixTimeUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSnapShot {

    public static String JSON_KEY_COINS_AMOUNT = "coinsCount";
    public static String JSON_KEY_LEVELS_DATA = "puzzle_levels";
    public static String JSON_KEY_ALL_DATA = "data";
    public static String JSON_KEY_ARCADE_GREATEST_LEVEL = "arcade_greatest_level";
    /**
     * Prefix shared by the keys declared after it, so for example the segment is stored under
     * "json_key_segment".
     */
    private static final String JSON_KEY = "json_key_";
    public static String JSON_KEY_SUPPORT_ID = JSON_KEY + "support_id";
    public static String JSON_KEY_SEGMENT = JSON_KEY + "segment";
    public static String JSON_KEY_BOMB_AMOUNT = JSON_KEY + "bomb_amount";
    public static String JSON_KEY_FIREBALL_AMOUNT = JSON_KEY + "fireball_amount";
    public static String JSON_KEY_IS_PREMIUM = JSON_KEY + "is_premium";
    public static String JSON_KEY_NUM_OF_SHOWS_DAILY_BONUS = JSON_KEY + "num_of_daily_bonus_shown";

    /**
     * Labels printed by toHumanReadableString in front of each value, looked up by the same JSON
     * keys used for storage.
     */
    private static final Map<String, String> mHumanReadableParametersNames = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            put(JSON_KEY_BOMB_AMOUNT, "Bombs amount");
            put(JSON_KEY_SEGMENT, "Segment");
            put(JSON_KEY_COINS_AMOUNT, "Coins amount");
            put(JSON_KEY_FIREBALL_AMOUNT, "Fireball amount");
            put(JSON_KEY_LEVELS_DATA, "Levels data");
            put(JSON_KEY_ARCADE_GREATEST_LEVEL, "Arcade greatest Level");
            put(JSON_KEY_SUPPORT_ID, "Support id");
            put(JSON_KEY_IS_PREMIUM, "Is premium");
        }
    });
    private String mSupportId;
    private int mCoinsAmount;
    private int mBombAmount;
    private int mFireBallAmount;
    private int mArcadeGreatestLevel;
    /**
     * Kept sorted by the ordering LevelMetaData defines, which levelDataAreEqual relies on when it
     * walks two sets side by side.
     */
    private TreeSet<LevelMetaData> mLevelsData;
    private Segment mSegment;
    private boolean mIsPremium;


    public GameSnapShot(String supportId, TreeSet<LevelMetaData> levelsData, int arcadeGreatestLevel, int coinsAmount, Segment segment, int bombAmount, int fireBallAmount, boolean isPremium) {
        this.mSupportId = supportId;
        this.mLevelsData = levelsData;
        this.mArcadeGreatestLevel = arcadeGreatestLevel;
        this.mCoinsAmount = coinsAmount;
        this.mSegment = segment;
        this.mBombAmount = bombAmount;
        this.mFireBallAmount = fireBallAmount;
        this.mIsPremium = isPremium;
    }

    /**
     * The argument is multiplied by 1000 before conversion, so a value of 5 reaches the converter
     * as 5000.
     */
    public static String convertToReadableTime(long timeMillis) {
        return NortarixTimeUtils.convertEpochMillisToReadableDate(timeMillis * 1000);
    }

    private int getBombAmount() {
        return mBombAmount;
    }

    private int getFireBallAmount() {
        return mFireBallAmount;
    }

    /**
     * Yields an empty array rather than null when there are no levels, so toJson always writes the
     * levels key.
     */
    private JSONArray getLevelsDataAsJsonArray() {
        JSONArray ret = new JSONArray();
        TreeSet<LevelMetaData> levelsData = getLevelsData();
        if (levelsData != null && !levelsData.isEmpty()) {
            for (LevelMetaData level : levelsData) {
                ret.put(level.toJson());
            }
        }
        return ret;
    }

    @NonNull
    private String getLevelsDataForLogsAsStrings() {
        // Builds a log line such as "[(number=1,stars=3,score=900),(number=2,stars=1,score=120)]",
        // with a comma after every entry but the last, and just "[]" when the set is null or
        // empty.
        StringBuilder returnValue = new StringBuilder();
        returnValue.append("[");
        if (getLevelsData() != null) {
            int counter = 0;
            int numOfLevels = getLevelsData().size();
            StringBuilder currentLevelsString = new StringBuilder();
            for (LevelMetaData levelData : getLevelsData()) {
                counter++;
                currentLevelsString.append("(number=").append(levelData.getLevelNumber()).append(",")
                        .append("stars=").append(levelData.getStarsCount()).append(",")
                        .append("score=").append(levelData.getTopScore()).append(")");
                if (counter != numOfLevels) {
                    currentLevelsString.append(",");
                }
                // Pending text is flushed into the result once it passes 200 characters; the last
                // partial batch is appended after the loop, so no entry is lost.
                if (currentLevelsString.length() > 200) {
                    returnValue.append(currentLevelsString.toString());
                    currentLevelsString.setLength(0);
                }
            }
            if (currentLevelsString.length() > 0) {
                returnValue.append(currentLevelsString.toString());
            }
        }
        returnValue.append("]");
        return returnValue.toString();
    }

    private Segment getSegment() {
        return mSegment;
    }

    private String getSupportId() {
        return mSupportId;
    }


    /**
     * Clears the support id so isValid becomes false and marks the counts with -1. Levels, arcade
     * level and premium flag are left as they are.
     */
    private void invalidate() {
        mSupportId = null;
        mCoinsAmount = -1;
        mSegment = null;
        mBombAmount = -1;
        mFireBallAmount = -1;
    }


    /**
     * Two non-null sets count as equal when they hold the same levels, in level order, with the same
     * stars and top score.
     */
    private boolean levelDataAreEqual(@Nullable TreeSet<LevelMetaData> a, @Nullable TreeSet<LevelMetaData> b) {
        if (a == null && b == null) {
            return true;
        }
        if (a != null && b != null) {
            if (a.size() != b.size()) {
                return false;
            }
            // Both sets have the same size here, so the second iterator never runs out while the
            // first set is walked in order.
            Iterator<LevelMetaData> others = b.iterator();
            for (LevelMetaData level : a) {
                LevelMetaData other = others.next();
                if (level.getLevelNumber() != other.getLevelNumber() || level.getStarsCount() != other.getStarsCount()
                        || level.getTopScore() != other.getTopScore()) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Wraps all fields in an inner object under "data"; the byte-array constructor expects this
     * same nesting. Returns null if any put fails, which toString turns into "Invalid".
     */
    private JSONObject toJson() {
        JSONObject data = new JSONObject();
        JSONObject ret = new JSONObject();
        try {
            data.put(JSON_KEY_SUPPORT_ID, getSupportId());
            data.put(JSON_KEY_LEVELS_DATA, getLevelsDataAsJsonArray());
            data.put(JSON_KEY_ARCADE_GREATEST_LEVEL, getArcadeGreatestLevel());
            data.put(JSON_KEY_COINS_AMOUNT, getCoinsAmount());
            // A null segment is written as ordinal 0, so reading it back yields the first Segment
            // constant, not null.
            data.put(JSON_KEY_SEGMENT, getSegment() != null ? getSegment().ordinal() : 0);
            data.put(JSON_KEY_BOMB_AMOUNT, getBombAmount());
            data.put(JSON_KEY_FIREBALL_AMOUNT, getFireBallAmount());
            data.put(JSON_KEY_IS_PREMIUM, isPremium());
            ret.put(JSON_KEY_ALL_DATA, data);
            return ret;
        } catch (JSONException jse) {

        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameSnapShot)) return false;
        GameSnapShot that = (GameSnapShot) o;
        return mCoinsAmount == that.mCoinsAmount &&
                mArcadeGreatestLevel == that.mArcadeGreatestLevel &&
                mBombAmount == that.mBombAmount &&
                mFireBallAmount == that.mFireBallAmount &&
                mIsPremium == that.mIsPremium &&
                Objects.equals(mSupportId, that.mSupportId) &&
                levelDataAreEqual(mLevelsData, that.mLevelsData) &&
                mSegment == that.mSegment;
    }

    public int getArcadeGreatestLevel() {
        return mArcadeGreatestLevel;
    }

    public int getCoinsAmount() {
        return mCoinsAmount;
    }

    public TreeSet<LevelMetaData> getLevelsData() {
        return mLevelsData;
    }

    @Override
    public int hashCode() {
        // Levels data is left out, so snapshots that equals() accepts still hash alike.
        return Objects.hash(mSupportId, mArcadeGreatestLevel, mCoinsAmount, mSegment, mBombAmount, mFireBallAmount, mIsPremium);
    }

    public boolean isPremium() {
        return mIsPremium;
    }

    /**
     * False both before any data is loaded, when the id is null, and when the id is the literal
     * "Invalid".
     */
    public boolean isValid() {
        return mSupportId != null && !("Invalid".equals(mSupportId));
    }

    /**
     * Merges incoming level entries into the current set, with incoming entries winning.
     */
    public void mergeLevelsData(JSONArray otherLevelsData) {
        if (GoogleSavedGamesManager.isLegitJSONArray(otherLevelsData)) {
            if (getLevelsData() == null) {
                try {
                    // The array is rebuilt from its own text so the set is filled from a separate
                    // copy, and entries that fail LevelMetaData.isLegit are dropped.
                    setLevelsData(new JSONArray(otherLevelsData.toString()));
                } catch (JSONException jse) {
                }
            } else {
                for (int i = 0; i < otherLevelsData.length(); ++i) {
                    LevelMetaData currentLevelMetaData;
                    try {
                        currentLevelMetaData = new LevelMetaData(otherLevelsData.getJSONObject(i));
                        // TreeSet.add keeps an element the set already holds as equal, so the old
                        // entry is removed first to let the incoming one replace it.
                        getLevelsData().remove(currentLevelMetaData);
                        getLevelsData().add(currentLevelMetaData);
                    } catch (JSONException jse) {
                        // Here a malformed entry aborts the whole merge with an unchecked
                        // exception, while setLevelsData skips such entries quietly.
                        throw new RuntimeException(jse);
                    }
                }
            }
        }
    }

    public void setArcadeGreatestLevel(int arcadeGreatestLevel) {
        mArcadeGreatestLevel = arcadeGreatestLevel;
    }

    public void setBombAmount(int bombAmount) {
        mBombAmount = bombAmount;
    }

    public void setCoinsAmount(int coinsAmount) {
        mCoinsAmount = coinsAmount;
    }

    public void setFireBallAmount(int fireBallAmount) {
        mFireBallAmount = fireBallAmount;
    }

    /**
     * Adds the parsed levels to any levels already held instead of replacing them; the set is
     * created only when none exists.
     */
    public void setLevelsData(JSONArray levelsData) {
        if (GoogleSavedGamesManager.isLegitJSONArray(levelsData)) {
            if (getLevelsData() == null) {
                mLevelsData = new TreeSet<>();
            }

            for (int i = 0; i < levelsData.length(); ++i) {
                try {
                    JSONObject current = levelsData.getJSONObject(i);
                    // Entries that fail the check or cannot be read as objects are skipped one by
                    // one, so the remaining entries still load.
                    if (LevelMetaData.isLegit(current)) {
                        getLevelsData().add(new LevelMetaData(current));
                    }
                } catch (JSONException jse) {
                }
            }
        }
    }

    public void setPremium(boolean isPremium) {
        mIsPremium = isPremium;
    }

    public void setSegment(Segment segment) {
        mSegment = segment;
    }

    public void setSupportId(String supportId) {
        mSupportId = supportId;
    }

    public byte[] toByteArray() {
        // Returns null when serialization failed, since toString then yields the "Invalid" marker
        // instead of JSON.
        if (!"Invalid".contentEquals(this.toString())) {
            return this.toString().getBytes();
        }
        return null;
    }

    @Nullable
    public String toHumanReadableString() {
        StringBuilder returnVal = new StringBuilder();
        returnVal.append("\n").append("************************************************************************").append("\n");
        returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_SUPPORT_ID))
                .append(" = ").append(getSupportId()).append("\n");
        returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_ARCADE_GREATEST_LEVEL))
                .append(" = ").append(getArcadeGreatestLevel()).append("\n");
        returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_COINS_AMOUNT))
                .append(" = ").append(getCoinsAmount()).append("\n");
        returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_SEGMENT))
                .append(" = ").append(getSegment() != null ? getSegment().name() : "NO_STATE").append("\n");
        returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_BOMB_AMOUNT))
                .append(" = ").append(getBombAmount()).append("\n");
        returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_FIREBALL_AMOUNT))
                .append(" = ").append(getFireBallAmount()).append("\n");
        returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_IS_PREMIUM))
                .append(" = ").append(isPremium()).append("\n");
        returnVal.append("************************************************************************").append("\n");
        // When the levels text is over 100 characters it is printed with its label, cut into lines
        // of at most 100 characters; otherwise it is appended bare, with no label and no trailing
        // newline.
        String levelsString = getLevelsDataForLogsAsStrings();
        int totalSize = levelsString.length();
        if (totalSize > 100) {
            String prefix = mHumanReadableParametersNames.get(JSON_KEY_LEVELS_DATA) + " = ";
            // Chunk bounds are measured on the label plus levels text, so a 150-character levels
            // string with the 14-character "Levels data = " label gives 164 characters, printed as
            // 0 to 100 and then 100 to 164.
            totalSize += prefix.length();
            int currentIndex = 0;
            int limit = 100;
            // Split the levels line into chunks of at most 100 characters
            while (currentIndex < totalSize) {
                int endIndex = Math.min((currentIndex + limit), totalSize);
                returnVal.append(mHumanReadableParametersNames.get(JSON_KEY_LEVELS_DATA) + " = " + levelsString, currentIndex, endIndex);
                returnVal.append("\n");
                currentIndex = endIndex;
            }
        } else {
            returnVal.append(levelsString);
        }
        return returnVal.toString();
    }

    @Override
    @NonNull
    public String toString() {
        JSONObject json = toJson();
        if (json != null) {
            return json.toString();
        }
        return "Invalid";
    }

    /**
     * Copies the given set so later changes to the caller's set do not reach this snapshot; null
     * clears the levels.
     */
    public void setLevelsData(TreeSet<LevelMetaData> levelsData) {
        if (levelsData != null) {
            mLevelsData = new TreeSet<>(levelsData);
        } else {
            mLevelsData = null;
        }
    }

    /**
     * Starts invalid; fields that invalidate does not touch keep Java defaults (0, false, no
     * levels set).
     */
    public GameSnapShot() {
        invalidate();
    }

    /**
     * A null source yields an invalid snapshot, the same as the no-argument constructor.
     */
    public GameSnapShot(GameSnapShot other) {
        if (other != null) {
            invalidate();
            setBombAmount(other.mBombAmount);
            setLevelsData(other.mLevelsData);
            // Because the first call already created a set (unless the source had none), this call
            // adds the source's levels, parsed back from JSON, into that set instead of making a
            // new one.
            setLevelsData(other.getLevelsDataAsJsonArray());
            setArcadeGreatestLevel(other.mArcadeGreatestLevel);
            setCoinsAmount(other.mCoinsAmount);
            setSegment(other.mSegment);
            setSupportId(other.mSupportId);
            setFireBallAmount(other.mFireBallAmount);
            setPremium(other.mIsPremium);
        } else {
            invalidate();
        }
    }

    /**
     * Parses bytes produced by toByteArray. The snapshot is invalidated first, so rejected bytes,
     * empty text, a missing "data" key or a JSON error all leave isValid false.
     */
    public GameSnapShot(@NonNull byte[] data) {
        invalidate();
        if (GoogleSavedGamesManager.isValidByteArrayObject(data)) {
            String jsonString = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonData = null;
            JSONObject allData = null;
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    jsonData = new JSONObject(jsonString);
                    if (jsonData.has(JSON_KEY_ALL_DATA)) {
                        allData = (JSONObject) jsonData.get(JSON_KEY_ALL_DATA);
                        setLevelsData(allData.getJSONArray(JSON_KEY_LEVELS_DATA));
                        setArcadeGreatestLevel(allData.getInt(JSON_KEY_ARCADE_GREATEST_LEVEL));
                        setCoinsAmount(allData.getInt(JSON_KEY_COINS_AMOUNT));
                        setSupportId(allData.getString(JSON_KEY_SUPPORT_ID));
                        // The segment is stored as its ordinal and read back by indexing
                        // Segment.values(), so ordinal 2 gives the third constant.
                        setSegment(Segment.values()[allData.getInt(JSON_KEY_SEGMENT)]);
                        setBombAmount(allData.getInt(JSON_KEY_BOMB_AMOUNT));
                        setFireBallAmount(allData.getInt(JSON_KEY_FIREBALL_AMOUNT));
                        // Data lacking the premium key loads as not premium instead of failing the
                        // parse.
                        setPremium(allData.optBoolean(JSON_KEY_IS_PREMIUM, false));
                    }
                } catch (JSONException jse) {
                    invalidate();
                }
            }
        }
    }
}
