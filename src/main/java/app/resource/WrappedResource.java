/*
 * A Glide resource base that holds one non-null object. get returns that object, the resource
 * class is the object's runtime class, the reported size is fixed at one, and recycling does
 * nothing.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class WrappedResource<T> implements Resource<T> {
    protected final T data;

    public WrappedResource(T data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) data.getClass();
    }

    @Override
    public void recycle() {
    }

    @Override
    public final T get() {
        return data;
    }
}
