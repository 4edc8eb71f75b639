/*
 * Plain JUnit tests, run without Robolectric, of ComponentRuntime. Every type a component lists
 * resolves to one shared instance, missing or cyclic required dependencies are refused at
 * construction, eager components start before queued events go out, and each factory sees only the
 * types it declared. Component takes a factory, an instantiation kind, dependencies, the event
 * types it publishes and the types it provides. The last test checks that AnalyticsConnectorImpl
 * passes only some events and user properties on to AppMeasurement, which records what it
 * receives.
 */
package com.google.firebase.components;

import static java.util.Collections.emptyList;
import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The component container with its restricted container and event bus, and the analytics
 * connector.
 */
public class ComponentContainerTest {

    interface Engine {
    }

    static class Motor implements Engine {
    }

    static class Car {
        final Engine engine;

        Car(Engine engine) {
            this.engine = engine;
        }
    }

    /**
     * Runs each task at once on the caller's thread, so delivered events are in the log as soon as
     * publish returns.
     */
    private static final Executor NOW = Runnable::run;

    private static Component<Car> car(boolean required) {
        return new Component<>(c -> new Car(c.get(Engine.class)), 0, singleton(new Dependency(Engine.class, required, true)),
                emptySet(), Car.class);
    }

    @Test
    public void componentsFromRegistrarAndVarargsResolveByEachType() {
        Motor motor = new Motor();
        ComponentRegistrar registrar = () -> Collections.singletonList(car(true));
        // Components from the registrar and from the varargs are merged; Component.of registers
        // the one motor under both Motor and Engine.
        ComponentContainer container = new ComponentRuntime(NOW, Collections.singletonList(registrar), Component.of(motor, Motor.class, Engine.class));

        assertSame(motor, container.get(Motor.class));
        assertSame(motor, container.get(Engine.class));
        Car car = container.get(Car.class);
        assertSame(motor, car.engine);
        // The provider returns the instance get built, so each component is made only once.
        assertSame(car, container.getProvider(Car.class).get());
    }

    @Test
    public void unmetDependenciesAreRefused() {
        // With the dependency optional, a missing Engine is accepted; when it is required,
        // construction throws.
        new ComponentRuntime(NOW, emptyList(), car(false));
        assertThrows(DependencyException.class, () -> new ComponentRuntime(NOW, emptyList(), car(true)));

        Component<Motor> motorNeedingCar = new Component<>(c -> new Motor(), 0, singleton(new Dependency(Car.class, true, false)),
                emptySet(), Motor.class, Engine.class);
        // Motor needs Car, and Car needs Engine, which Motor provides, so the graph loops.
        DependencyException cycle = assertThrows(DependencyException.class, () -> new ComponentRuntime(NOW, emptyList(), motorNeedingCar, car(true)));
        assertTrue(cycle.getMessage().contains("cycle"));
    }

    @Test
    public void eagerComponentsStartBeforeQueuedEventsAreDelivered() {
        List<String> log = new ArrayList<>();
        Component<Motor> eager = new Component<>(c -> {
            log.add("eager");
            c.get(Publisher.class).publish(new Event<>(String.class));
            return new Motor();
        }, 1, emptySet(), singleton(String.class), Motor.class);
        Component<Engine> eagerInDefaultApp = new Component<>(c -> {
            log.add("default app");
            return new Motor();
        }, 2, singleton(new Dependency(Motor.class, true, false)), emptySet(), Engine.class);
        // The default-app component is listed first and depends on Motor, yet eager's factory is
        // the first to log.
        ComponentRuntime container = new ComponentRuntime(NOW, emptyList(), eagerInDefaultApp, eager);
        ((Subscriber) container.get(Subscriber.class)).subscribe(String.class, event -> log.add("event"));
        Publisher publisher = (Publisher) container.get(Publisher.class);

        publisher.publish(new Event<>(String.class));
        // Before initializeEagerComponents, publishing only queues the event.
        assertEquals(emptyList(), log);
        container.initializeEagerComponents(true);
        // Both queued events, the one published above and the one from eager's factory, go out
        // after both components have started.
        assertEquals(Arrays.asList("eager", "default app", "event", "event"), log);
        publisher.publish(new Event<>(String.class));
        publisher.publish(new Event<>(Integer.class));
        // Afterwards String events are delivered at once, and the Integer event, which has no
        // subscriber, adds nothing.
        assertEquals(Arrays.asList("eager", "default app", "event", "event", "event"), log);
    }

    @Test
    public void restrictedContainerRefusesUndeclaredTypes() {
        ComponentContainer[] restricted = new ComponentContainer[1];
        Component<Car> car = new Component<>(c -> {
            restricted[0] = c;
            return new Car(c.get(Engine.class));
        }, 0, singleton(new Dependency(Engine.class, true, true)), singleton(String.class), Car.class);
        new ComponentRuntime(NOW, emptyList(), car, Component.of(new Motor(), Motor.class, Engine.class)).get(Car.class);

        ComponentContainer c = restricted[0];
        assertThrows(IllegalArgumentException.class, () -> c.get(Motor.class));
        // Engine was declared with the third argument true; the factory can get it, but
        // getProvider is refused.
        assertThrows(IllegalArgumentException.class, () -> c.getProvider(Engine.class));
        assertThrows(IllegalArgumentException.class,
                () -> c.get(Publisher.class).publish(new Event<>(Integer.class)));
    }

    @Test
    public void connectorPassesOnlyWhatItsChecksAllow() {
        // Returning itself as the application context lets the singletons be built with no Android
        // runtime behind them.
        Context context = new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        AppMeasurement measurement = AppMeasurement.getInstance(context);
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(context);
        Bundle params = new Bundle();
        params.putString("message_id", "7");

        connector.logEvent("fcm", "message_open", params);
        connector.logEvent("ads", "message_open", params);
        connector.logEvent("fcm", "first_open", params);
        connector.logEvent("fiam", "campaign_details", params);
        connector.setUserProperty("fcm", "user_level", "gold");
        connector.setUserProperty("fcm", "user_id", "42");

        // Only the message_open event from origin fcm and the user_level property pass; the other
        // origin, the other event names and the user_id property are dropped. The measurement
        // object is one per process, so these counts assume nothing else logged to it first.
        assertEquals(1, measurement.events.size());
        assertArrayEquals(new Object[]{"fcm", "message_open", params}, measurement.events.get(0));
        assertEquals(1, measurement.userProperties.size());
        assertArrayEquals(new Object[]{"fcm", "user_level", "gold"}, measurement.userProperties.get(0));
    }

}
