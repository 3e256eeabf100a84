/*
 * Writes integer values as unsigned decimal text; the quoted flag picks printQuoted over print for
 * every width.
 */
package app.json;

public final class NumberWriter extends JsonWriter {
	public final boolean quoted;

	public NumberWriter(OutputSink outputSink, boolean quoted) {
		super(outputSink);
		this.quoted = quoted;
	}

	@Override
	public final void writeByte(byte value) {
		if (quoted) {
			// Masking gives the unsigned value, so byte -1 prints as 255 and short -1 prints as
			// 65535.
			printQuoted(String.valueOf(value & 0xFF));
		} else {
			print(String.valueOf(value & 0xFF));
		}
	}

	@Override
	public final void writeShort(short value) {
		if (quoted) {
			printQuoted(String.valueOf(value & 0xFFFF));
		} else {
			print(String.valueOf(value & 0xFFFF));
		}
	}

	@Override
	public final void writeInt(int value) {
		if (quoted) {
			printQuoted(Long.toString(value & 0xFFFFFFFFL, 10));
		} else {
			print(Long.toString(value & 0xFFFFFFFFL, 10));
		}
	}

	@Override
	public final void writeLong(long value) {
		if (quoted) {
			// Zero and positive values go through Long.toString, and negative values go through
			// the unsigned formatter below.
			printQuoted(value != 0 ? (value > 0 ? Long.toString(value, 10) : toString(value)) : "0");
		} else {
			print(value != 0 ? (value > 0 ? Long.toString(value, 10) : toString(value)) : "0");
		}
	}

	// Formats a negative long as its unsigned decimal value
	private static String toString(long i) {
		char[] buffer = new char[64];
		int charPos = 63;

		// Shifting right once before dividing by 5 gives the unsigned quotient by ten without
		// overflow. For -1 the quotient is 1844674407370955161, and i minus ten times it wraps to
		// 5, the last digit of 18446744073709551615.
		long quotient = (i >>> 1) / 5;
		buffer[63] = Character.forDigit((int) (i - quotient * 10), 10);
		for (; quotient > 0; quotient /= 10) {
			charPos--;
			buffer[charPos] = Character.forDigit((int) (quotient % 10), 10);
		}

		return new String(buffer, charPos, (64 - charPos));
	}
}
