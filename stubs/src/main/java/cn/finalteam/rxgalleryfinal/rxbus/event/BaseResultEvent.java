// Stand-in for the RxGalleryFinal picker SDK (cn.finalteam.rxgalleryfinal), written from the app's callers.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class BaseResultEvent {
}
