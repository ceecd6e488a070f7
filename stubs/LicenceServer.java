/*
 * Stand-in for the licence server that checks bought codes, which cannot be had here. A small HTTP
 * server on this machine: it reads AuthClient2's request (a POST whose body is one writeUTF of the
 * form fields uid, pwd, aid, iss) and always refuses the code, answering as AuthClient2 reads it:
 * HTTP 200, then writeInt(status) and writeUTF(message), with a status that is not the valid one.
 * The game reaches it through the JVM's proxy settings (see README):
 *   java -cp target/classes LicenceServer 8089
 *   ... -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 ...
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public final class LicenceServer implements Runnable {
    /** The status a refused code gets; Utils.sendAndCheck takes only 0 as valid. */
    public static final int REFUSED = 1;

    private final ServerSocket socket;

    public LicenceServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    answer(client);
                } finally {
                    client.close();
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.out.println(e);
                }
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }

    private static void answer(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        String requestLine = readLine(in);
        int length = 0;
        for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        String form = length >= 2 ? new DataInputStream(new java.io.ByteArrayInputStream(body)).readUTF() : "";
        System.out.println("LicenceServer: " + requestLine + " " + form + " -> refused");

        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(reply);
        data.writeInt(REFUSED);
        data.writeUTF("验证码有误");
        data.flush();
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                + reply.size() + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        reply.writeTo(out);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuffer line = new StringBuffer();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public static void main(String[] args) throws IOException {
        LicenceServer server = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("LicenceServer listening on 127.0.0.1:" + server.getPort());
        server.run();
    }
}
