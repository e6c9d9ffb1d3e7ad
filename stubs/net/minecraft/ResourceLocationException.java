// Stand-in for Minecraft's ResourceLocationException: thrown when a resource location has invalid characters.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {

    public ResourceLocationException(String message) {
        super(message);
    }
}
