/*
 * Reads framed packets from a connection on its own thread until it closes or a read fails. Bytes
 * are decoded once a type -40 packet installs the key, and all other packets go to the
 * connection's listener. When the loop ends on a closed connection, the listener is notified and
 * the reader thread is stopped.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

final class PacketReader implements Runnable {
	private Connection connection;

	PacketReader(Connection connection) {
		this.connection = connection;
	}

	public final void run() {
		try {
			while (connection.isOpen()) {
				Connection.readCount++;
				byte rawByte = 0, id;
				rawByte = connection.input.readByte();
				if(connection.encrypted) {
					id = Connection.decode(connection, rawByte);
				} else {
					id = rawByte;
				}

				int size;
				if(connection.encrypted) {
					// 127 marks a long header: real id followed by a 4-byte size
					if(id == 127) {
						rawByte = connection.input.readByte();
						id = Connection.decode(connection, rawByte);
	
						byte sizeBytes[] = { connection.input.readByte(),
								connection.input.readByte(),
								connection.input.readByte(),
								connection.input.readByte() };
	
						// Big-endian: decoded bytes 00 00 12 34 give size 0x1234, i.e. 4660.
						size = (Connection.decode(connection,sizeBytes[3]) & 0xFF)
								| (Connection.decode(connection,sizeBytes[2]) & 0xFF) << 8
								| (Connection.decode(connection,sizeBytes[1]) & 0xFF) << 16
								| (Connection.decode(connection,sizeBytes[0]) & 0xFF) << 24;
					} else {
						rawByte = connection.input.readByte();
						byte lowByte = connection.input.readByte();
						size = ((Connection.decode(connection,rawByte) & 0xFF) << 8)
								| (Connection.decode(connection,lowByte) & 0xFF);
					}
				} else {
					// Unencrypted frames carry an unsigned-short size, 0 to 65535.
					size = connection.input.readUnsignedShort();
				}

				// Only the four-byte form can go negative, when its top byte has the high bit set.
				if (size < 0) {
					throw new IOException("Invalid packet size: " + size);
				}

				// the buffer grows with the data actually received
				byte[] body = new byte[Math.min(size, 4096)];
				int offset = 0, numRead = 0;
				// Doubles the buffer as data arrives, capped at size: a size of 10000 bytes grows
				// the buffer 4096, 8192, 10000.
				while (offset < size) {
					if (offset == body.length) {
						byte[] grown = new byte[(int) Math.min(size, 2L * body.length)];
						System.arraycopy(body, 0, grown, 0, offset);
						body = grown;
					}
					numRead = connection.input.read(body, offset, body.length - offset);
					if (numRead == -1) {
						throw new EOFException();
					}
					if (numRead > 0) {
						offset += numRead;
						// The first chunk of each body adds 5 on top of its bytes; an empty body
						// adds nothing.
						connection.bytesRead = connection.bytesRead + (offset == numRead ? 5 : 0) + numRead;
					}
				}

				if(connection.encrypted) {
					for(int i=0; i<body.length; i++) {
						body[i] = Connection.decode(connection,body[i]);
					}
				}

				Packet packet = new Packet(id, body);
				if (packet == null) {
					break;
				}

				try {
					// packet -40 carries the key; from then on the stream is encrypted
					if (packet.type == -40) {
						byte keyLength = packet.getStream().readByte();
						connection.key = new byte[keyLength];
						for(int i=0; i<keyLength; i++) {
							connection.key[i] = packet.getStream().readByte();
						}

						// Chains the key so each byte becomes the XOR of all original bytes up to
						// it: 1, 2, 4 becomes 1, 3, 7.
						for(int i=0; i<connection.key.length-1; i++) {
							connection.key[i + 1] ^= connection.key[i];
						}

						connection.encrypted = true;
						continue;
					}

					connection.listener.onPacket(packet);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}

		if (connection.closed) {
			if (connection.listener != null) {
				// More than 500 ms since last activity counts as an error, otherwise a close.
				if (System.currentTimeMillis() - connection.lastActivity > 500L) {
					connection.listener.onError();
				} else {
					connection.listener.onClose();
				}
			}

			if (Connection.getReaderThread(connection) != null)
				Connection.stopReaderThread(connection);
		}
	}
}
