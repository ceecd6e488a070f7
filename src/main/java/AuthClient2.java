/*
 * Sends one login request over HTTP and turns the binary reply into a StatusInfo. One instance is
 * made when the class loads and is handed out by getInstance. authenticate joins four ItemInfo
 * values into a form string, sends it through the inherited open and url, and on HTTP 200 reads
 * back a status and a message.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.HttpConnection;

// Authentication client
public final class AuthClient2 extends AuthClient
{
    private static AuthClient2 instance = new AuthClient2();

    private AuthClient2()
    {
        super.url = "wap.auth.example/spi/auth/auth1.jsp";
    }

    /**
     * Returns the server's status and message. A non-200 reply leaves the StatusInfo as its
     * constructor made it, and an IOException during the exchange gives code -3 with the exception
     * text appended. An IOException thrown by a close in finally still leaves the method.
     */
    public final StatusInfo authenticate(ItemInfo ntip) throws IOException
    {
        StatusInfo ntsl = new StatusInfo();

        HttpConnection httpConnect = null;
        DataInputStream daInputStream = null;
        DataOutputStream daOutputStream = null;
        try
        {
            StringBuffer abuf = new StringBuffer();
            abuf.append("uid=" + ntip.getDescription());
            abuf.append("&pwd=" + ntip.getValue());
            abuf.append("&aid=" + ntip.getCode());
            abuf.append("&iss=" + ntip.getType());
            String sServletInputData = abuf.toString();
            
            int responseCode;
            httpConnect = open();
            // writeUTF sends a two-byte length and then modified UTF-8 bytes, so the server must
            // decode the whole form string that way.
            daOutputStream = new DataOutputStream(httpConnect.openOutputStream());
            // 写入信息
            daOutputStream.writeUTF(sServletInputData);

            // getResponseCode completes the request and waits for the reply. A 200 reply must hold
            // a four-byte int and then a UTF string, because the reads take them in that order.
            if ((responseCode = httpConnect.getResponseCode()) == HttpConnection.HTTP_OK)
            {
                // 读取服务器端的信息
                daInputStream = new DataInputStream(httpConnect.openInputStream());
                // 服务器端输出到客户端流中的字节数
                int count = daInputStream.available();
                // 把数据从inputStream流中读出来
                int status = daInputStream.readInt();
                System.out.println("Count = " + count);
                // 把字符串从流中读出来
                String retMsg = daInputStream.readUTF();
                System.out.println("retMsg = " + retMsg);
                System.out.println("Status = " + status);
                ntsl.code = status;
                ntsl.message = retMsg;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ntsl.code = -3;
            ntsl.message = "网络错误" + e;
        }
        finally
        {
            // 关闭流
            if (httpConnect != null)
            {
                httpConnect.close();
            }
            if (daInputStream != null)
            {
                daInputStream.close();
            }
            if (daOutputStream != null)
            {
                daOutputStream.close();
            }
        }
        System.out.println("Return = " + ntsl.code + ":" + ntsl.message);
        return ntsl;
    }

    public static AuthClient2 getInstance() {
        return instance;
    }
}
