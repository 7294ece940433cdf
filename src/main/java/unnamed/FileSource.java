package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class FileSource {

    private StreamConnection connection = null;
    /**
     * Static, so each new FileSource overwrites the URL shared by all instances.
     */
    public static String url = null;

    public FileSource(String filePath) throws IllegalArgumentException, ConnectionNotFoundException, IOException {
        if (filePath == null) {
            // A null path is rejected before any URL is built.
            throw new NullPointerException();
        }

        url = "file:///" + filePath;


        connection = (StreamConnection) Connector.open(url, Connector.READ_WRITE);

    }

    public final StreamConnection getConnection() {
        return connection;
    }
}
