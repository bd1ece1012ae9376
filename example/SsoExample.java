/*
 * Runs the sign-on round trip against a running server. It logs a user into plant 1, asks for a
 * wink token for plant 2 and has plant 2 verify it, then reads plant 2's model through the remote
 * PlantAccess. Last, it revokes the log-in token and shows that the same token is then refused.
 */
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.auth.user.UserAccessConfig;
import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.runtime.plant.ISPlant;
import com.evletix.intserv.basic.runtime.plant.PlantAccess;

/**
 * The library's example: against the started server (mvn jetty:run), log in with a sample user,
 * ask for a cross token to plant 2 and use it there, read the plant, log out.
 */
public class SsoExample {
	public static void main(String[] args) throws Exception {
		Operator oper = new Operator();
		oper.setPlantId(1);
		oper.setIpAddr("127.0.0.1");
		// The Operator names plant 1 as the plant logging in, so the token that comes back belongs
		// to a session on plant 1; "example" is passed as the plant's session id.
		UserAccessConfig login = UserAccessClient.verify("admin", "secret", "example", oper);
		System.out.println("logged in: user " + login.getUserId() + ", token " + login.getToken()
				+ ", session " + login.getSessionTime() + " min, password good for " + login.getHintDays() + " days");

		// The source plant (1) and the token must belong together, and the wink token is issued
		// for destination plant 2 only.
		String wink = UserAccessClient.crossApply(1, login.getToken(), 2);
		Operator onPortal = new Operator();
		onPortal.setPlantId(2);
		// Plant 2 checks the wink token with an Operator of its own; the user id it gets back
		// should be the one that logged in.
		System.out.println("cross token for plant 2: " + wink + ", opens it for user "
				+ UserAccessClient.crossVerify(2, wink, "example", onPortal).getUserId());

		// The "SSO" factory takes its url base from the is_sys setting HESSIAN_URLBASE_SSO.
		PlantAccess plants = (PlantAccess) new RemoteFactory("SSO").create(PlantAccess.class,
				"com.evletix.intserv.basic.runtime.plant.PlantAccessServlet");
		ISPlant plant = plants.getPlantModel(2);
		System.out.println("plant 2: " + plant.getPlantName() + " at " + plant.getUrlBase());

		UserAccessClient.revoke(1, login.getToken(), "example", oper);
		try {
			// The token was revoked on the line above, so this call is expected to throw and reach
			// the catch.
			UserAccessClient.crossApply(1, login.getToken(), 2);
		} catch (Exception e) {
			System.out.println("logged out: the token is refused (" + e.getMessage() + ")");
		}
	}
}
