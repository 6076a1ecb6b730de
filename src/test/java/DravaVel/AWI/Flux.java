package DravaVel.AWI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Ecrit un flux au format d'echange : etiquettes et octets, entiers sur 4 octets, entiers courts
 * non signes, chaines terminees par 0, polygones en nombre de points, premier point puis ecarts.
 */
class Flux
{
	private final ByteArrayOutputStream octets = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(octets);

	/**
	 * Only the low 8 bits of each value are written.
	 */
	Flux b(int... valeurs) throws IOException
	{
		for (int v : valeurs)
			out.writeByte(v);
		return this;
	}

	Flux i(int... valeurs) throws IOException
	{
		for (int v : valeurs)
			out.writeInt(v);
		return this;
	}

	/**
	 * Each value is written as 2 bytes, high byte first. Only the low 16 bits are kept.
	 */
	Flux u(int... valeurs) throws IOException
	{
		for (int v : valeurs)
			out.writeShort(v);
		return this;
	}

	Flux s(String texte) throws IOException
	{
		// One byte per character, then a 0 terminator.
		out.write(texte.getBytes("ISO-8859-1"));
		out.writeByte(0);
		return this;
	}

	Flux poly(int... xy) throws IOException
	{
		// The point count comes first, then the first point as absolute values, then the
		// differences from the previous point.
		out.writeInt(xy.length / 2);
		for (int k = 0; k < xy.length; k += 2)
		{
			// Example: (100,100),(500,100) is written as 100, 100, 400, 0.
			out.writeInt(k == 0 ? xy[0] : xy[k] - xy[k - 2]);
			out.writeInt(k == 0 ? xy[1] : xy[k + 1] - xy[k - 1]);
		}
		return this;
	}

	int longueur()
	{
		return octets.size();
	}

	ByteArrayInputStream lire()
	{
		return new ByteArrayInputStream(octets.toByteArray());
	}
}
