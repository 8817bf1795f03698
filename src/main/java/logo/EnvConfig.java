package logo;

/**
 * Which hosts the id service uses: the test ones when set before EidUrls is first read.
 */
public final class EnvConfig {
    private static boolean testEnv;

    public static boolean isTestEnv() {
        return testEnv;
    }

    private EnvConfig() {
    }
}
