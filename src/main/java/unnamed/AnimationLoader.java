/*
 * Reads one binary animation file, resId/0.anu under dir, into a SpriteData and loads its PNG
 * sheets from the same folder. load parses the sections in a fixed order (sequence ranges, steps,
 * frame cells, image clips, arcs, lines, rects, round rects, hit sizes) into flat arrays with
 * fixed strides. The PNG images are loaded before the clip records are read. The stream is closed
 * in every case, and the result's fields are set only after every section has been read. Any
 * failure is rethrown unchanged through sneakyThrow, so checked exceptions escape without a throws
 * clause.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class AnimationLoader {

	public static SpriteData load(String dir, boolean useZlib, int resId) {
		try {
			SpriteData animData = new SpriteData(false);
			String filePath = dir + "/" + resId + "/" + 0 + ".anu";
			// If the resource is missing, getResourceAsStream returns null, and the stream then
			// fails at the first read.
			DataInputStream in = new DataInputStream(new String().getClass().getResourceAsStream(filePath));
			short[] sequenceRanges;
			short[] steps;
			short[] frameParts;
			short[] frameRanges;
			short[] clips;
			short[] firstClips;
			int[] arcs;
			int[] lines;
			int[] rects;
			int[] roundRects;
			short[] hitSizes;
			try {
				// 跳过文件头
				in.readShort();
				in.readUTF();

				int sequenceCount = in.readByte();
				sequenceRanges = new short[sequenceCount << 1];
				for (int i = 0; i < sequenceCount; i++) {
					sequenceRanges[i << 1] = in.readShort();
					sequenceRanges[(i << 1) + 1] = in.readShort();
				}

				int stepCount = in.readShort();
				// Each step takes four slots at stride 4, and its second value is read as a single
				// signed byte.
				steps = new short[stepCount << 2];
				for (int i = 0; i < stepCount; i++) {
					steps[i << 2] = in.readShort();
					steps[(i << 2) + 1] = in.readByte();
					steps[(i << 2) + 2] = in.readShort();
					steps[(i << 2) + 3] = in.readShort();
				}

				int partValueCount = in.readShort();
				// The size comes from the file's own total, which must be at least four times the
				// sum of all frames' cell counts, or the cell loop runs past the array.
				frameParts = new short[partValueCount];
				int frameCount = in.readShort();
				short partPointer = 0;
				frameRanges = new short[frameCount << 1];
				for (int i = 0; i < frameCount; i++) {
					// 每帧在 frameParts 中的起止下标
					frameRanges[i << 1] = partPointer;
					int cellCount = in.readShort();
					for (int j = 0; j < cellCount; j++) {
						frameParts[partPointer++] = in.readShort();
						frameParts[partPointer++] = in.readShort();
						frameParts[partPointer++] = in.readShort();
						frameParts[partPointer++] = in.readByte();
					}
					// The end index is inclusive. If the first frame has 2 cells, its range is
					// 0..7 and the next frame starts at 8. A frame with no cells gets an end one
					// below its start.
					frameRanges[(i << 1) + 1] = (short) (partPointer - 1);
				}

				int clipCount = in.readShort();
				int imageCount = in.readByte();
				clips = new short[clipCount << 2];
				short clipPointer = 0;
				firstClips = new short[imageCount];
				int[] imageIndices = new int[imageCount];
				for (int i = 0; i < imageCount; i++) {
					imageIndices[i] = i;
				}

				Image images[] = new Image[imageCount];
				// Sheets are read from dir/resId/0.png, 1.png and so on, and a sheet that fails to
				// load stays null.
				loadImages(images, imageIndices, dir + "/" + resId);

				short firstClip = 0;
				for (int i = 0; i < imageCount; i++) {
					// firstClips counts clips, not array slots. If image 0 has 3 clips, image 1
					// starts at clip 3, which is clips[12].
					firstClips[i] = firstClip;

					int imageClipCount = in.readShort();
					for (int j = 0; j < imageClipCount; j++) {
						clips[clipPointer++] = in.readShort();
						clips[clipPointer++] = in.readShort();
						clips[clipPointer++] = in.readShort();
						clips[clipPointer++] = in.readShort();
					}
					firstClip += imageClipCount;

					// Images, including null ones, are appended in file order, so vector index i
					// lines up with firstClips[i].
					animData.images.addElement(images[i]);
				}

				int arcCount = in.readShort();
				// An arc record is four shorts plus one int, at stride 5. Round rects use the same
				// layout, while lines and rects use two shorts plus an int at stride 3.
				arcs = new int[arcCount * 5];
				for (int i = 0; i < arcCount; i++) {
					arcs[i * 5] = in.readShort();
					arcs[i * 5 + 1] = in.readShort();
					arcs[i * 5 + 2] = in.readShort();
					arcs[i * 5 + 3] = in.readShort();
					arcs[i * 5 + 4] = in.readInt();
				}

				int lineCount = in.readShort();
				lines = new int[lineCount * 3];
				for (int i = 0; i < lineCount; i++) {
					lines[i * 3] = in.readShort();
					lines[i * 3 + 1] = in.readShort();
					lines[i * 3 + 2] = in.readInt();
				}

				int rectCount = in.readShort();
				rects = new int[rectCount * 3];
				for (int i = 0; i < rectCount; i++) {
					rects[i * 3] = in.readShort();
					rects[i * 3 + 1] = in.readShort();
					rects[i * 3 + 2] = in.readInt();
				}

				int roundRectCount = in.readShort();
				roundRects = new int[roundRectCount * 5];
				for (int i = 0; i < roundRectCount; i++) {
					roundRects[i * 5] = in.readShort();
					roundRects[i * 5 + 1] = in.readShort();
					roundRects[i * 5 + 2] = in.readShort();
					roundRects[i * 5 + 3] = in.readShort();
					roundRects[i * 5 + 4] = in.readInt();
				}

				int hitSizeCount = in.readShort();
				hitSizes = new short[hitSizeCount << 1];
				for (int i = 0; i < hitSizeCount; i++) {
					hitSizes[i << 1] = in.readShort();
					hitSizes[(i << 1) + 1] = in.readShort();
				}

			} catch (Exception e) {
				throw e;
			} finally {
				// Runs on success and on failure, and any exception then goes on to the outer
				// catch.
				in.close();
			}
			animData.sequenceRanges = sequenceRanges;
			animData.steps = steps;
			animData.frameRanges = frameRanges;
			animData.frameParts = frameParts;
			animData.clips = clips;
			animData.arcs = arcs;
			animData.lines = lines;
			animData.rects = rects;
			animData.roundRects = roundRects;
			animData.hitSizes = hitSizes;
			animData.imageBase = firstClips;
			return animData;
		} catch (Throwable t) {
			// sneakyThrow never returns; the throw keyword here only satisfies the compiler.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Only IOException is caught, and in that case a log line is printed and null is returned.
	 */
	private static Image loadImage(int i, String dir) {
		Image image = null;
		try {
			String filePath = dir + "/" + i + ".png";
			image = Image.createImage(filePath);
		} catch (IOException e) {
			System.out.println("创建图片出错:" + dir + "/" + i);
		}
		return image;
	}

	private static void loadImages(Image[] images, int[] indices, String directory) {
		int length = indices.length;
		for (int i = 0; i < length; i++) {
			// Only empty slots are loaded, and a filled slot is kept and logged. In load the array
			// is new, so every slot gets loaded.
			if (images[indices[i]] == null) {
				images[indices[i]] = loadImage(indices[i], directory);
			} else {
				System.out.println("图片已存在:" + directory + "/" + indices[i]);
			}
		}
	}

	// 不声明受检异常而原样抛出
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so this unchecked cast lets a
		// checked exception leave without being declared.
		throw (T) thrown;
	}
}
