package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class AnimationLoader {

	public static SpriteData load(String dir, boolean useZlib, int actionId) {
		try {
			SpriteData animData = new SpriteData(false);
			String filePath = dir + "/" + actionId + "/" + 0 + ".anu";
			DataInputStream in = new DataInputStream(new String().getClass().getResourceAsStream(filePath));
			short[] actionDelays;
			short[] sequenceMeta;
			short[] frameData;
			short[] frameOffsets;
			short[] rawSpriteData;
			short[] spriteStartIndices;
			int[] collisionData;
			int[] pointData;
			int[] vectorData;
			int[] rectData;
			short[] groundData;
			try {
				// 跳过文件头
				in.readShort();
				in.readUTF();

				int delayCount = in.readByte();
				actionDelays = new short[delayCount << 1];
				for (int i = 0; i < delayCount; i++) {
					actionDelays[i << 1] = in.readShort();
					actionDelays[(i << 1) + 1] = in.readShort();
				}

				int seqCount = in.readShort();
				sequenceMeta = new short[seqCount << 2];
				for (int i = 0; i < seqCount; i++) {
					sequenceMeta[i << 2] = in.readShort();
					sequenceMeta[(i << 2) + 1] = in.readByte();
					sequenceMeta[(i << 2) + 2] = in.readShort();
					sequenceMeta[(i << 2) + 3] = in.readShort();
				}

				int frameDataLength = in.readShort();
				frameData = new short[frameDataLength];
				int frameCount = in.readShort();
				short frameDataPointer = 0;
				frameOffsets = new short[frameCount << 1];
				for (int i = 0; i < frameCount; i++) {
					// 每帧在 frameData 中的起止下标
					frameOffsets[i << 1] = frameDataPointer;
					int cellCount = in.readShort();
					for (int j = 0; j < cellCount; j++) {
						frameData[frameDataPointer++] = in.readShort();
						frameData[frameDataPointer++] = in.readShort();
						frameData[frameDataPointer++] = in.readShort();
						frameData[frameDataPointer++] = in.readByte();
					}
					frameOffsets[(i << 1) + 1] = (short) (frameDataPointer - 1);
				}

				int rawDataCount = in.readShort();
				int imageCount = in.readByte();
				rawSpriteData = new short[rawDataCount << 2];
				short rawDataPointer = 0;
				spriteStartIndices = new short[imageCount];
				int[] imageIndices = new int[imageCount];
				for (int i = 0; i < imageCount; i++) {
					imageIndices[i] = i;
				}

				Image images[] = new Image[imageCount];
				loadImages(images, imageIndices, dir + "/" + actionId);

				short spriteStart = 0;
				for (int i = 0; i < imageCount; i++) {
					spriteStartIndices[i] = spriteStart;

					int spriteCount = in.readShort();
					for (int j = 0; j < spriteCount; j++) {
						rawSpriteData[rawDataPointer++] = in.readShort();
						rawSpriteData[rawDataPointer++] = in.readShort();
						rawSpriteData[rawDataPointer++] = in.readShort();
						rawSpriteData[rawDataPointer++] = in.readShort();
					}
					spriteStart += spriteCount;

					animData.images.addElement(images[i]);
				}

				int collisionDataCount = in.readShort();
				collisionData = new int[collisionDataCount * 5];
				for (int i = 0; i < collisionDataCount; i++) {
					collisionData[i * 5] = in.readShort();
					collisionData[i * 5 + 1] = in.readShort();
					collisionData[i * 5 + 2] = in.readShort();
					collisionData[i * 5 + 3] = in.readShort();
					collisionData[i * 5 + 4] = in.readInt();
				}

				int pointDataCount = in.readShort();
				pointData = new int[pointDataCount * 3];
				for (int i = 0; i < pointDataCount; i++) {
					pointData[i * 3] = in.readShort();
					pointData[i * 3 + 1] = in.readShort();
					pointData[i * 3 + 2] = in.readInt();
				}

				int vectorDataCount = in.readShort();
				vectorData = new int[vectorDataCount * 3];
				for (int i = 0; i < vectorDataCount; i++) {
					vectorData[i * 3] = in.readShort();
					vectorData[i * 3 + 1] = in.readShort();
					vectorData[i * 3 + 2] = in.readInt();
				}

				int rectDataCount = in.readShort();
				rectData = new int[rectDataCount * 5];
				for (int i = 0; i < rectDataCount; i++) {
					rectData[i * 5] = in.readShort();
					rectData[i * 5 + 1] = in.readShort();
					rectData[i * 5 + 2] = in.readShort();
					rectData[i * 5 + 3] = in.readShort();
					rectData[i * 5 + 4] = in.readInt();
				}

				int groundDataCount = in.readShort();
				groundData = new short[groundDataCount << 1];
				for (int i = 0; i < groundDataCount; i++) {
					groundData[i << 1] = in.readShort();
					groundData[(i << 1) + 1] = in.readShort();
				}

			} catch (Exception e) {
				throw e;
			} finally {
				in.close();
			}
			animData.sequenceRanges = actionDelays;
			animData.steps = sequenceMeta;
			animData.frameRanges = frameOffsets;
			animData.frameParts = frameData;
			animData.clips = rawSpriteData;
			animData.arcs = collisionData;
			animData.lines = pointData;
			animData.rects = vectorData;
			animData.roundRects = rectData;
			animData.hitSizes = groundData;
			animData.imageBase = spriteStartIndices;
			return animData;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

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

	private static void loadImages(Image[] com, int[] recravePicture, String directory) {
		int length = recravePicture.length;
		for (int i = 0; i < length; i++) {
			if (com[recravePicture[i]] == null) {
				com[recravePicture[i]] = loadImage(recravePicture[i], directory);
			} else {
				System.out.println("图片已存在:" + directory + "/" + recravePicture[i]);
			}
		}
	}

	// 不声明受检异常而原样抛出
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
