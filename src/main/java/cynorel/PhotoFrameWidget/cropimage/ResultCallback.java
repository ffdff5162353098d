package cynorel.PhotoFrameWidget.cropimage;

final class ResultCallback implements Runnable {
	final CropImage image;

	ResultCallback(CropImage image) {
		this.image = image;
	}

	// Called off the main thread; the crop rectangle is made on the main thread.
	@Override
	public final void run() {
		image.mainHandler.post(image.cropRunnable);
	}
}
