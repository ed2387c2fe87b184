package app.network;

/**
 * The key of the player skills list in the backend's metadata answer, which names each list by
 * its table (the skills have no table here: sign-in keeps them in preferences).
 */
public final class SkillSchema {
    /**
     * Looked up by exact name, so it must match the backend's table key.
     */
    public static final String tableName = "tbl_Skill";

    private SkillSchema() {
    }
}
