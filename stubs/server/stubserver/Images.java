/*
 * Stands in for the shop's server (stub): the images it serves, drawn in code. One placeholder
 * PNG for every goods / banner / article picture, the agent's QR code (zxing), his
 * authorisation image and each agent level's picture (the same card in the level's colour).
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class Images {

	private static byte[] placeholder;

	/** The one picture behind every image URL: a light square with a darker frame. */
	public static synchronized byte[] placeholder() {
		if (placeholder == null) {
			BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xEEEEEE));
			g.fillRect(0, 0, 240, 240);
			g.setColor(new Color(0xCC3333));
			g.fillRect(0, 0, 240, 8);
			g.fillRect(0, 232, 240, 8);
			g.fillRect(0, 0, 8, 240);
			g.fillRect(232, 0, 8, 240);
			g.setColor(new Color(0xBBBBBB));
			g.fillOval(70, 70, 100, 100);
			g.dispose();
			placeholder = png(img);
		}
		return placeholder;
	}

	/** The QR code of a text (the agent's register link) as a PNG. */
	public static byte[] qr(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			return png(img);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The authorisation image: a plain certificate-coloured card, its frame in the level's colour. */
	public static byte[] empower(int level) {
		int[] colours = {0x999999, 0xB87333, 0xA8A8A8, 0xD4AF37, 0x6FA8DC};
		BufferedImage img = new BufferedImage(400, 280, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(colours[Math.max(0, Math.min(level, colours.length - 1))]));
		g.fillRect(0, 0, 400, 280);
		g.setColor(new Color(0xFFF8E7));
		g.fillRect(16, 16, 368, 248);
		g.setColor(new Color(0xCC3333));
		g.fillOval(300, 180, 60, 60);
		g.dispose();
		return png(img);
	}

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
