package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// The community server, at the app property Community-Server. A request is one HTTP POST whose
// body is writeUTF(op), writeInt(n), n x (writeUTF(key), writeUTF(value)), sorted by key; the
// answer is writeInt(status) followed by the op's payload (0) or an error message (1).
public final class Network {
	// logs in (an empty name: a new guest); online from then on
	public static final void connect(String name, String password) {
		DataInputStream in = request("login", new String[] {"name", name, "password", password});
		if (in != null) {
			try {
				RankRecord user = new RankRecord();
				user.userId = in.readUTF();
				user.nickname = in.readUTF();
				AppController.currentUser = user;
				Layout.online = true;
			} catch (IOException e) {
				AppController.showMessage(e.toString());
			}
		}
	}

	// the payload of the answer, or null when the server can't be reached or answers an error
	// (its message is shown)
	static final DataInputStream request(String op, String[] params) {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(
					ScoreUploadScreen.getInstance().midlet.getAppProperty("Community-Server"));
			connection.setRequestMethod(HttpConnection.POST);
			OutputStream out = connection.openOutputStream();
			out.write(encode(op, params));
			out.close();
			InputStream body = connection.openInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			for (int n; (n = body.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			body.close();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(answer.toByteArray()));
			if (in.readInt() == 0) {
				return in;
			}
			AppController.showMessage(in.readUTF());
		} catch (IOException e) {
			AppController.showMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	// the body of a request; params are key, value, key, value ...
	static final byte[] encode(String op, String[] params) throws IOException {
		Vector entries = new Vector();
		SortableEntryComparator order = new SortableEntryComparator();
		for (int i = 0; i < params.length; i += 2) {
			SortableEntry entry = new SortableEntry();
			entry.setKey(params[i]);
			entry.setValue(params[i + 1]);
			int at = entries.size();
			while (at > 0 && order.compare(entries.elementAt(at - 1), entry) > 0) {
				--at;
			}
			entries.insertElementAt(entry, at);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(op);
		out.writeInt(entries.size());
		for (int i = 0; i < entries.size(); ++i) {
			SortableEntry entry = (SortableEntry) entries.elementAt(i);
			out.writeUTF(entry.getKey());
			out.writeUTF(entry.getValue());
		}
		return bytes.toByteArray();
	}
}
