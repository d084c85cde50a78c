/*
 * Stand-in for the motor shield's I2C bus, for machines without I2C hardware. Loaded with
 * LD_PRELOAD, it answers open("/dev/i2c-<bus>") with the file i2c-<bus> in the folder named by
 * I2C_STUB_DIR (the current folder when unset), and on that handle takes ioctl(I2C_SLAVE) and the
 * SMBus byte reads and writes of ioctl(I2C_SMBUS), which read and write the byte at offset
 * address * 256 + register. The file holds one 256-byte register page per address; only bytes are
 * stored, no chip behaviour is modelled. Every other call passes to the real one.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <fcntl.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <linux/i2c.h>
#include <linux/i2c-dev.h>

#define MAX_FD 1024

/* For each bus handle, 1 + the selected address; 0 for any other handle. */
static int bus_page[MAX_FD];

static int is_bus(int fd)
{
    return fd >= 0 && fd < MAX_FD && bus_page[fd];
}

int open(const char *path, int flags, ...)
{
    static int (*real_open)(const char *, int, ...);
    mode_t mode = 0;
    if (__OPEN_NEEDS_MODE(flags)) {
        va_list ap;
        va_start(ap, flags);
        mode = va_arg(ap, mode_t);
        va_end(ap);
    }
    if (!real_open)
        real_open = dlsym(RTLD_NEXT, "open");
    if (strncmp(path, "/dev/i2c-", 9) != 0)
        return real_open(path, flags, mode);

    const char *dir = getenv("I2C_STUB_DIR");
    char file[4096];
    snprintf(file, sizeof file, "%s/i2c-%s", dir ? dir : ".", path + 9);
    int fd = real_open(file, O_RDWR | O_CREAT, 0644);
    if (fd >= 0 && fd < MAX_FD)
        bus_page[fd] = 1;
    return fd;
}

int close(int fd)
{
    static int (*real_close)(int);
    if (!real_close)
        real_close = dlsym(RTLD_NEXT, "close");
    if (is_bus(fd))
        bus_page[fd] = 0;
    return real_close(fd);
}

int ioctl(int fd, unsigned long request, ...)
{
    static int (*real_ioctl)(int, unsigned long, ...);
    va_list ap;
    va_start(ap, request);
    void *arg = va_arg(ap, void *);
    va_end(ap);
    if (!real_ioctl)
        real_ioctl = dlsym(RTLD_NEXT, "ioctl");
    if (!is_bus(fd))
        return real_ioctl(fd, request, arg);

    if (request == I2C_SLAVE) {
        bus_page[fd] = 1 + (int)(long)arg;
        return 0;
    }
    struct i2c_smbus_ioctl_data *smbus = arg;
    if (request == I2C_SMBUS && smbus->size == I2C_SMBUS_BYTE_DATA) {
        off_t at = (off_t)(bus_page[fd] - 1) * 256 + smbus->command;
        if (smbus->read_write == I2C_SMBUS_WRITE)
            return pwrite(fd, &smbus->data->byte, 1, at) == 1 ? 0 : -1;
        smbus->data->byte = 0;  /* a register never written reads as 0 */
        return pread(fd, &smbus->data->byte, 1, at) < 0 ? -1 : 0;
    }
    return real_ioctl(fd, request, arg);
}
