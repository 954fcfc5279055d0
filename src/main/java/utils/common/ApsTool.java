package utils.common;

/**
 * Certification info (verify_status, age) of the logged-in user, read by the game.
 */
public class ApsTool {
	public static String APS_INFO = "";
}
