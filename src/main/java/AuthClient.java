/*
 * Builds the HTTP POST connection used for authentication from url and mode, setting request
 * headers before handing it to the caller.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class AuthClient {
	/**
	 * Host and path with no scheme, which open adds. Mode 2 needs at least one slash, or substring
	 * throws.
	 */
	public String url = "wap.portal.example/spi/auth/auth.jsp";

	public int mode = 1;

	/**
	 * 打开到认证地址的POST连接；模式2经由10.0.0.172网关并设置X-Online-Host
	 * 
	 * @return 连接，模式未知时为null
	 */
	public final HttpConnection open() throws IOException {
		String urlActual = url;
		HttpConnection conn = null;
		if (mode == 1) {
			conn = (HttpConnection) Connector
					.open("http://" + urlActual);
			conn.setRequestMethod("POST");
			conn.setRequestProperty(
					"User-Agent",
					"Profile/MIDP-1.0 Configuration/CLDC-1.0");
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			System.out.println("MIDP Version is 1.0");
		} else if (mode == 2) {
			// Splits at the first slash: h/a/b gives host h and path /a/b. The gateway receives
			// the path, and the host travels in a header.
			int slashIndex = urlActual.indexOf('/');
			String netloc = urlActual.substring(0, slashIndex);
			String request = urlActual.substring(slashIndex);
			conn = (HttpConnection) Connector.open("http://10.0.0.172"
					+ request,
					Connector.READ_WRITE, true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("X-Online-Host", netloc);
			conn.setRequestProperty("Connection", "Keep-Alive");
			System.out.println("MIDP Version is 2.0");
		}

		return conn;
	}

}
