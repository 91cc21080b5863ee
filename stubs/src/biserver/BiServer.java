// Stand-in for the BI server (the real one can't be had): serves the client's XMLM protocol from a
// data folder, on the loopback interface only.
package biserver;

import com.talronor.mobile.bi.xmlm.XmlmEncoding;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts plain TCP connections on 127.0.0.1 and answers requests on each in turn until the client
 * closes it. Every frame is a 4-byte big-endian length and that many bytes: a request is one frame
 * of UTF-16BE XML; a reply is one such frame, followed for report data and images by a frame of
 * raw bytes.
 * <p/>
 * Usage: java -cp target/classes biserver.BiServer PORT DATA_FOLDER
 */
public class BiServer
{
    private final ServerSocket serverSocket;
    private final RequestHandler handler;

    /**
     * Binds at once; port 0 takes a free port, see getPort().
     */
    public BiServer(int port, File dataFolder) throws IOException
    {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        handler = new RequestHandler(dataFolder, serverSocket.getLocalPort());
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    /**
     * Accepts connections until close(), each served on its own thread.
     */
    public void serve()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> talk(socket), "biserver-" + socket.getPort());
                thread.setDaemon(true);
                thread.start();
            }
            catch (IOException e)
            {
                // accept fails once the server socket is closed, which ends the loop.
            }
        }
    }

    public void close() throws IOException
    {
        serverSocket.close();
    }

    private void talk(Socket socket)
    {
        try
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true)
            {
                int length;
                try
                {
                    length = in.readInt();
                }
                catch (EOFException e)
                {
                    // The client closed the connection between requests.
                    break;
                }
                byte[] request = new byte[length];
                in.readFully(request);
                RequestHandler.Reply reply = handler.handle(XmlmEncoding.Encoding.getString(request));
                writeFrame(out, XmlmEncoding.Encoding.getBytes(reply.message));
                if (reply.bytes != null)
                {
                    writeFrame(out, reply.bytes);
                }
                out.flush();
                System.out.println(reply.message.replaceAll(".*?<id>(\\w+)</id>.*", "$1") + " reply, "
                        + (reply.bytes == null ? "no data" : reply.bytes.length + " bytes of data"));
            }
        }
        catch (IOException e)
        {
            System.out.println("Connection dropped: " + e);
        }
        finally
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private static void writeFrame(DataOutputStream out, byte[] bytes) throws IOException
    {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length != 2)
        {
            System.err.println("Usage: java -cp target/classes biserver.BiServer PORT DATA_FOLDER");
            System.exit(2);
        }
        BiServer server = new BiServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("BI server stand-in on 127.0.0.1:" + server.getPort() + ", data " + new File(args[1]).getAbsolutePath());
        server.serve();
    }
}
